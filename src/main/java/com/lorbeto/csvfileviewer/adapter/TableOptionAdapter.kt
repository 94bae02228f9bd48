/*
 * Binds a list of table options to rows of a RecyclerView, where each option has text and an icon
 * resource, and reports a tapped row's option id to the given listener. Every row is inflated from
 * one layout. Each holder looks up its text and image views once, so binding only sets values on
 * them.
 */
package com.lorbeto.csvfileviewer.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorbeto.csvfileviewer.R
import com.lorbeto.csvfileviewer.model.TableAvailableOption
import com.lorbeto.csvfileviewer.utils.TableOptionIds

class TableOptionAdapter(
    private val tableOptionList: ArrayList<TableAvailableOption>,
    val listener: ItemClickListener
) : RecyclerView.Adapter<TableOptionAdapter.TableOptionViewHolder>() {

    interface ItemClickListener {
        fun onItemSelected(tableOptionId: TableOptionIds)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableOptionViewHolder =
        TableOptionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_table_option_row, parent, false)
        )

    override fun getItemCount(): Int = tableOptionList.size

    override fun onBindViewHolder(holder: TableOptionViewHolder, position: Int) {
        holder.tvOptionText.text = tableOptionList[position].text
        holder.imgOptionIcon.setImageResource(tableOptionList[position].icon)
        // The click handler is set again on each bind, because a recycled row view still holds the
        // handler for the option it showed before.
        holder.itemView.setOnClickListener {
            listener.onItemSelected(tableOptionList[position].id)
        }
    }

    class TableOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvOptionText = itemView.findViewById<TextView>(R.id.tvOptionName)
        val imgOptionIcon = itemView.findViewById<ImageView>(R.id.imgOptionIcon)
    }
}
