// Stand-in for the TableView library (com.evrencoskun.tableview), which no registry here serves:
// the holder of one cell, header or row header view.
package com.evrencoskun.tableview.adapter.recyclerview.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class AbstractViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
