/*
 * Shows a CSV file's contents in a TableView and lets the user copy, filter, restyle, print or
 * export it as PDF. The file path comes from the launching intent and goes to the view model. The
 * view model answers through one LiveData: the observer caches the header, row and cell lists and
 * hands them to the table adapter. It also reacts when a clipboard or PDF job finishes. Table
 * callbacks record the selected row and column, which the options bar uses to pick what to copy.
 * Dialog callbacks apply filters, scrolling, colours and fonts, or open a PDF Document before the
 * view model writes into it.
 */
package com.lorbeto.csvfileviewer.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.TableView
import com.evrencoskun.tableview.filter.Filter
import com.evrencoskun.tableview.listener.ITableViewListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.itextpdf.text.Document
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfWriter
import com.lorbeto.csvfileviewer.R
import com.lorbeto.csvfileviewer.adapter.TableOptionAdapter
import com.lorbeto.csvfileviewer.adapter.TableViewAdapter
import com.lorbeto.csvfileviewer.dialog.Dialogs
import com.lorbeto.csvfileviewer.dialog.FontSizeBottomSheetDialog
import com.lorbeto.csvfileviewer.listener.DialogListener
import com.lorbeto.csvfileviewer.model.Cell
import com.lorbeto.csvfileviewer.model.ColumnHeader
import com.lorbeto.csvfileviewer.model.RowHeader
import com.lorbeto.csvfileviewer.respository.CSVRepository
import com.lorbeto.csvfileviewer.utils.AdaptiveBanner
import com.lorbeto.csvfileviewer.utils.ColorEnum
import com.lorbeto.csvfileviewer.utils.PDFDocumentAdapter
import com.lorbeto.csvfileviewer.utils.Resource
import com.lorbeto.csvfileviewer.utils.TableOptionIds
import com.lorbeto.csvfileviewer.utils.TableViewResource
import com.lorbeto.csvfileviewer.utils.toast
import com.lorbeto.csvfileviewer.utils.toastLongDuration
import com.lorbeto.csvfileviewer.viewModel.CSVViewModel
import com.lorbeto.csvfileviewer.viewModel.CSVViewModelFactory
import java.io.File
import java.io.FileOutputStream

class CSVFileViewerActivity : AppCompatActivity(), ITableViewListener, TableOptionAdapter.ItemClickListener,
    DialogListener {

    /**
     * The three cached lists are replaced as a whole on every Success event, and the copy actions
     * index totalCellList as [row][column].
     */
    private var headerList: ArrayList<ColumnHeader> = ArrayList()
    private var totalCellList: ArrayList<List<Cell>> = ArrayList()
    private var rowHeaderList: ArrayList<RowHeader> = ArrayList()
    /**
     * Read from the "path" intent extra; the `!!` in onCreate makes the extra required, so a
     * missing one throws.
     */
    private var csvFilePath: String? = null
    /**
     * Text after the last '/' up to the first '.', so "/files/report.v2.csv" becomes "report";
     * also used as the PDF and print job file name.
     */
    private lateinit var fileName: String
    private lateinit var viewModel: CSVViewModel
    /**
     * Selection state, -1 meaning nothing selected: a cell click sets both, a column header sets
     * column and clears row, and a row header sets row and clears column.
     */
    private var column = -1
    private var row = -1
    private lateinit var clipboard: ClipboardManager
    private lateinit var mTableAdapter: TableViewAdapter
    private lateinit var filterTableView: Filter
    /**
     * Passed to the font size sheet so it opens at the size last applied; starts at 12.
     */
    private var lastFontSize = 12
    /**
     * Set in onPdfPageSizeSelected before generation starts and read when PdfGenerated arrives;
     * being lateinit, reading it before any save throws.
     */
    private lateinit var directoryRootFile: File
    /**
     * Size of the cell list. It drives the row label, the scroll-to-bottom target and the limit
     * given to the scroll-to-position dialog.
     */
    private var totalNumberOfRows = 0
    /**
     * Cache file written for printing; the PdfGeneratedForPrint branch reads it with `!!`.
     */
    private var tempFile: File? = null
    // interstitial ad
    private lateinit var interstitialAd: InterstitialAd
    private lateinit var adRequest: AdRequest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_csv_file_viewer)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.title = ""

        // The interstitial starts loading at creation, so it may be ready by the time a PDF or
        // print job finishes.
        loadInterstitialAd()

        if (intent != null) {
            csvFilePath = intent.getStringExtra("path")!!
        }

        val repository = CSVRepository()
        val viewModelFactory = CSVViewModelFactory(repository, application)
        viewModel = ViewModelProvider(this, viewModelFactory)[CSVViewModel::class.java]

        fileName = csvFilePath!!.substring(csvFilePath!!.lastIndexOf("/") + 1).split(".")[0]
        findViewById<TextView>(R.id.tvFileName).text = fileName

        // Loading starts before the observer is attached below; LiveData still delivers its latest
        // value once the observer becomes active, so a fast result is not lost.
        viewModel.getCSVData(csvFilePath!!)

        clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        // Create TableView Adapter
        mTableAdapter = TableViewAdapter()
        // One Filter wraps the table for the activity's lifetime; every filter callback reuses it.
        filterTableView = Filter(findViewById(R.id.tableView))
        findViewById<TableView>(R.id.tableView).adapter = mTableAdapter
        findViewById<TableView>(R.id.tableView).tableViewListener = this
        val layout = findViewById<LinearLayout>(R.id.layoutAdContainer)
        AdaptiveBanner.showAdaptiveBanner(this, layout)

        observeCSVLiveData()
        setUpRecyclerView()
        // Refresh empties the caches and reloads the same path; the table is filled again when the
        // next Success arrives.
        findViewById<ImageView>(R.id.imgRefreshTable).setOnClickListener {
            headerList.clear()
            totalCellList.clear()
            rowHeaderList.clear()
            viewModel.getCSVData(csvFilePath!!)
        }
    }

    /**
     * Builds the interstitial with the ad unit from resources and starts loading it; the print
     * branch shows it only if isLoaded is true by then.
     */
    private fun loadInterstitialAd() {
        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = getString(R.string.interstitial_ad)
        adRequest = AdRequest.Builder().build()
        interstitialAd.loadAd(adRequest)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_csv_file_viewer, menu)
        return true
    }

    /**
     * Both items open the page size dialog; the boolean picks print (true) or save (false), and
     * the choice returns through onPdfPageSizeSelected. Any item returns true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuConvertToPdf -> {
                Dialogs.showPdfPageSizeDialog(this, false,this)
            }

            R.id.menuPrint -> {
                Dialogs.showPdfPageSizeDialog(this, true,this)
            }
        }

        return true
    }

    /**
     * Maps each Resource state to UI. Loading shows the progress overlay, and the three dialog
     * states show a blocking message while the view model works.
     */
    private fun observeCSVLiveData() {
        viewModel.csvLiveData.observe(this) { response ->
            when {
                response is Resource.Loading -> {
                    showProgressBar()
                }
                response is Resource.ShowAlertDialog -> {
                    Dialogs.showAlertDialog(this, getString(R.string.str_generating_pdf_file_msg))
                }
                response is Resource.ShowDialogForPrint -> {
                    Dialogs.showAlertDialog(this, getString(R.string.str_prepare_file_for_printing_msg))
                }
                response is Resource.ShowCopyingColumnDataDialog -> {
                    Dialogs.showAlertDialog(this, getString(R.string.str_copy_column_data_msg))
                }
                response is Resource.Success -> {
                    hideProgressBar()
                    // The casts require the view model to emit ArrayList instances; any other List
                    // type fails the cast here.
                    headerList = response.headerList as ArrayList<ColumnHeader>
                    rowHeaderList = response.rowHeaderList as ArrayList<RowHeader>
                    totalCellList = response.cellList as ArrayList<List<Cell>>
                    mTableAdapter.setAllItems(
                        response.headerList,
                        response.rowHeaderList,
                        response.cellList
                    )
                    // The count comes from data rows, so a file that yields 250 cell rows shows
                    // "250 Rows".
                    totalNumberOfRows = totalCellList.size
                    findViewById<TextView>(R.id.tvRowNumbers).text = "$totalNumberOfRows Rows"
                }
                // Result of a column copy computed by the view model; the copying dialog is closed
                // before the text goes to the clipboard.
                response is Resource.CellData -> {
                    Dialogs.hideAlertDialog()
                    copyDataToClipBoard(response.cellData!!)
                }
                // The saved file is offered through a dialog that receives directoryRootFile and
                // the interstitial.
                response is Resource.PdfGenerated -> {
                    Dialogs.hideAlertDialog()
                    Thread.sleep(50)
                    Dialogs.openPdfFileDialog(this, directoryRootFile, interstitialAd)
                }
                // Printing uses the temp PDF through PDFDocumentAdapter with default print
                // attributes; the interstitial is shown first only if it has finished loading.
                response is Resource.PdfGeneratedForPrint -> {
                    Dialogs.hideAlertDialog()
                    if (interstitialAd.isLoaded) {
                        interstitialAd.show()
                    }

                    val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
                    val printAdapter = PDFDocumentAdapter(tempFile!!, fileName)
                    val printAttribute = PrintAttributes.Builder().build()
                    printManager.print("Document", printAdapter, printAttribute)
                }
            }
        }
    }

    /**
     * Horizontal options bar built from TableViewResource; taps come back through onItemSelected.
     */
    private fun setUpRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerViewTableOption).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerViewTableOption).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapter = TableOptionAdapter(TableViewResource.getTableAllOptions(), this)
        findViewById<RecyclerView>(R.id.recyclerViewTableOption).adapter = adapter
    }

    override fun onItemSelected(tableOptionId: TableOptionIds) {
        when (tableOptionId) {
            TableOptionIds.COPY_CELL -> {
                // Needs a cell selection; after a row or column header tap one index is -1, so
                // this shows the hint instead.
                if (row != -1 && column != -1) {
                    copySingleCellData(row, column)
                } else {
                    toast("select a cell to copy its data")
                }
            }
            TableOptionIds.COPY_ROW -> {
                // Only a row header selection passes, because a cell tap also sets column.
                if (row != -1 && column == -1) {
                    copyRowData(row)
                } else
                    toast("select a row to copy its data")
            }
            TableOptionIds.COPY_COLUMN -> if (column != -1 && row == -1) {
              // Copying a column runs in the view model over every cached row; the text comes back
              // as a CellData event.
              viewModel.getAllCopiedCellData(totalCellList, column)
            } else {
                toast("select a column to copy its data")
            }
            TableOptionIds.SCROLL_TOP -> {
                findViewById<TableView>(R.id.tableView).scrollToRowPosition(0)
            }
            TableOptionIds.SCROLL_BOTTOM -> {
                // With an empty table this passes -1 as the target row.
                findViewById<TableView>(R.id.tableView).scrollToRowPosition(totalNumberOfRows-1)
            }
            TableOptionIds.SCROLL_TO_POSITION -> {
                Dialogs.showScrollToPositionDialog(this, totalNumberOfRows, this)
            }
            TableOptionIds.FILTER_TABLE -> {
                Dialogs.showFilterTableDialog(this, this)
            }
            TableOptionIds.FILTER_COLUMN -> {
                Dialogs.showFilterTableColumnDialog(this, headerList, this)
            }
            TableOptionIds.TEXT_SIZE -> {
                // The sheet reports the chosen size through onFontSizeChanged.
                FontSizeBottomSheetDialog(lastFontSize, this).also {
                    it.show(supportFragmentManager, it.tag)
                }
            }
            TableOptionIds.TEXT_COLOR -> {
                Dialogs.showColorPickerDialog(this, ColorEnum.TEXT_COLOR, this)
            }
            TableOptionIds.TEXT_STYLE -> {
                Dialogs.showFontStyleDialog(this, this)
            }
            TableOptionIds.TABLE_BG_COLOR -> {
                Dialogs.showColorPickerDialog(this, ColorEnum.TABLE_BG_COLOR, this)
            }
            TableOptionIds.SELECTED_CELL_COLOR -> {
                Dialogs.showColorPickerDialog(this, ColorEnum.SELECTED_CELL_COLOR, this)
            }
            TableOptionIds.PRINT -> {
                Dialogs.showPdfPageSizeDialog(this, true,this)
            }
            TableOptionIds.CONVERT_TO_PDF -> {
                Dialogs.showPdfPageSizeDialog(this, false,this)
            }
        }
    }

    /**
     * All three cell callbacks record both indices, so any touch on a cell counts as a cell
     * selection.
     */
    override fun onCellClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        this.row = row
        this.column = column
    }

    override fun onCellDoubleClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        this.row = row
        this.column = column
    }

    override fun onCellLongPressed(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        this.row = row
        this.column = column
    }

    /**
     * The column header callbacks clear row, which is what COPY_COLUMN checks.
     */
    override fun onColumnHeaderClicked(columnHeaderView: RecyclerView.ViewHolder, column: Int) {
        this.column = column
        row = -1
    }

    override fun onColumnHeaderDoubleClicked(columnHeaderView: RecyclerView.ViewHolder, column: Int) {
        this.column = column
        row = -1
    }

    override fun onColumnHeaderLongPressed(columnHeaderView: RecyclerView.ViewHolder, column: Int) {
        this.column = column
        row = -1
    }

    /**
     * The row header callbacks clear column, which is what COPY_ROW checks.
     */
    override fun onRowHeaderClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        this.row = row
        column = -1
    }

    override fun onRowHeaderDoubleClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        this.row = row
        column = -1
    }

    override fun onRowHeaderLongPressed(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        this.row = row
        column = -1
    }

    private fun copySingleCellData(row: Int, column: Int) {
        // Indexes the cached list with the positions reported by the table.
        val textToCopy = totalCellList[row][column]
        copyDataToClipBoard(textToCopy._data.toString())
    }

    /**
     * Joins every cell with ", " and then cuts at the last comma, so cells "a", "b", "c" give "a,
     * b, c". A row with no cells makes lastIndexOf return -1, and substring then throws.
     */
    private fun copyRowData(row: Int) {
        var textToCopy = ""
        totalCellList[row].forEach { item: Cell ->
            textToCopy += item._data.toString() + ", "
        }
        textToCopy = textToCopy.substring(0, textToCopy.lastIndexOf(","))
        copyDataToClipBoard(textToCopy)
    }

    private fun copyDataToClipBoard(textToCopy: String) {
        try {
            // clearPrimaryClip exists only from API 28, so older versions just overwrite the clip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                clipboard.clearPrimaryClip()
            }

            val clip = ClipData.newPlainText("RANDOM UUID", textToCopy)

            clipboard.setPrimaryClip(clip)
            toast("Data Copied to Clipboard")

        } catch (e: Exception) {
            // Any exception while setting the clip ends here, so every failure shows this message.
            toastLongDuration("Clip Board Limited Memory => Unable to copy such a large amount of data")
        }
    }

    /**
     * Callback from the scroll-to-position dialog.
     */
    override fun scrollToPosition(position: Int) {
        findViewById<TableView>(R.id.tableView).scrollToRowPosition(position)
    }

    override fun filterWholeTable(filterText: String) {
        filterTableView.set(filterText)
    }

    override fun filterTableColumn(columnIndex: Int, filterText: String) {
        // Uses the column overload, so the text is matched only in the chosen column.
        filterTableView.set(columnIndex, filterText)
        Log.d("jdoe", "column Index: $columnIndex")
    }

    override fun clearFilterTableColumn() {
        // Calls the whole-table overload rather than the column one.
        filterTableView.set("")
    }

    override fun onColorSelected(color: Int, colorEnum: ColorEnum) {
        when (colorEnum) {
            ColorEnum.TEXT_COLOR -> {
                mTableAdapter.changeTextColor(color)
                // The corner view is not bound by the adapter, so its colour is set directly on
                // the TextView inside the table.
                findViewById<TableView>(R.id.tableView).findViewById<TextView>(R.id.tvCorner).setTextColor(color)
            }
            ColorEnum.TABLE_BG_COLOR -> {
                findViewById<TableView>(R.id.tableView).setUnSelectedColor(color)
                // The new colour only reaches views bound after the change, so the full rebind
                // repaints the rows already on screen.
                mTableAdapter.notifyDataSetChanged()
            }
            ColorEnum.SELECTED_CELL_COLOR -> {
                findViewById<TableView>(R.id.tableView).setSelectedColor(color)
                mTableAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun showProgressBar() {
        findViewById<RelativeLayout>(R.id.layoutProgressBar).visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        findViewById<RelativeLayout>(R.id.layoutProgressBar).visibility = View.GONE
    }

    override fun onFontStyleChanged(typeface: Int) {
        // -1 means no style was picked. The corner view keeps its current typeface family and
        // takes only the new style value.
        if (typeface != -1) {
            findViewById<TableView>(R.id.tableView)
                .findViewById<TextView>(R.id.tvCorner)
                .setTypeface(findViewById<TableView>(R.id.tableView).findViewById<TextView>(R.id.tvCorner).typeface, typeface)
            mTableAdapter.changeFontStyle(typeface)
        }
    }

    override fun onFontSizeChanged(fontSize: Int) {
       // Stored so the next font size sheet starts from this value.
       lastFontSize = fontSize
        mTableAdapter.changeTextSize(fontSize.toFloat())
    }

    /**
     * Opens a PDF Document on a file and passes it to the view model, which fills it and signals
     * PdfGenerated or PdfGeneratedForPrint. The Document must be opened before that call.
     */
    override fun onPdfPageSizeSelected(pageSize: Rectangle, isGeneratePdfForPrint: Boolean) {
        if (!isGeneratePdfForPrint) {
            try {
                // On API 29+ the PDF goes to the app's own Documents directory. Older versions
                // write under the shared Documents directory, which mkdirs creates when missing.
                val root = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    File(
                        getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                        getString(R.string.app_name)
                    )
                } else {
                    File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                        getString(R.string.app_name)
                    )
                }

                if (!root.exists()) {
                    root.mkdirs()
                }

                // FileOutputStream truncates an existing file, so saving the same CSV again
                // replaces the earlier "name.pdf".
                directoryRootFile = File(root, "${fileName}.pdf")
                val os = FileOutputStream(directoryRootFile.absolutePath)
                val document = Document(pageSize)
                PdfWriter.getInstance(document, os)
                document.open()
                viewModel.generatePdfFromCSV(headerList, totalCellList, document)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("jdoe", "error: ${e.message}")
                // Any failure while creating the directory, stream or writer is reported to the
                // user with the exception message.
                toastLongDuration("Unable to create the PDF file: ${e.message}")
            }
        } else {
            try {
                // The suffix has no dot, so the temp name ends in "pdf" directly; the file lives
                // in cacheDir and is stored in tempFile for the print branch.
                tempFile = File.createTempFile("temp", "pdf", cacheDir)
                val document = Document(pageSize)
                val os = FileOutputStream(tempFile!!.absoluteFile)
                PdfWriter.getInstance(document, os)
                document.open()
                viewModel.generateTempPdfFromCSVForPrint(headerList, totalCellList, document)
            } catch (e: Exception) {
                // Print setup failures are only logged to the stack trace; no message reaches the
                // user.
                e.printStackTrace()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the observer and closes any open alert dialog so neither outlives this
        // activity.
        viewModel.csvLiveData.removeObservers(this)
        Dialogs.hideAlertDialog()
    }
}
