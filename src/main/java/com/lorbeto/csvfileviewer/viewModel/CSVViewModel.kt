/*
 * Loads a CSV file through the repository, turns it into column headers, row headers and a grid of
 * cells, and reports each stage to the UI through one shared LiveData of Resource states. Each
 * public action posts a "busy" state first and then a result state, so observers see a Loading or
 * dialog state before the matching result. The saved file-path list comes from a Dao built in
 * init, and the insert and delete calls hand that same Dao to the repository.
 */
package com.lorbeto.csvfileviewer.viewModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.itextpdf.text.Document
import com.lorbeto.csvfileviewer.database.CSVDatabase
import com.lorbeto.csvfileviewer.database.CSVEntity
import com.lorbeto.csvfileviewer.database.Dao
import com.lorbeto.csvfileviewer.model.CSVResponse
import com.lorbeto.csvfileviewer.model.Cell
import com.lorbeto.csvfileviewer.model.ColumnHeader
import com.lorbeto.csvfileviewer.model.RowHeader
import com.lorbeto.csvfileviewer.respository.CSVRepository
import com.lorbeto.csvfileviewer.utils.Resource

import de.siegmar.fastcsv.reader.CsvContainer

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CSVViewModel(
    private val csvRepository: CSVRepository,
    application: Application
)  : AndroidViewModel(application) {

    var csvAllPathLiveData : LiveData<List<CSVEntity>>? = null

    private var csvPathDao : Dao? = null

    init {
        // The Dao is created once per ViewModel, and csvAllPathLiveData is read from it right
        // away, so the path list is ready before any insert or delete runs.
        csvPathDao = CSVDatabase(getApplication()).CSVDao()
        csvAllPathLiveData = csvPathDao?.getAllCsvFiles()
    }

   /**
    * This one stream carries every state (loading, dialogs, parsed data, copied cells, PDF done),
    * so observers must branch on the Resource subtype.
    */
   val csvLiveData = MutableLiveData<Resource<CSVResponse>>()

    /**
     * postValue is used rather than setValue, so states can be posted from any coroutine thread.
     */
    fun getCSVData(path : String) = viewModelScope.launch {
        csvLiveData.postValue(Resource.Loading())
        val response = csvRepository.getCSVFileData(path);
        csvLiveData.postValue(handleCSVDataParsing(response))
    }

    /**
     * An empty container still returns Success, with three empty lists.
     */
    private fun handleCSVDataParsing(csvContainer: CsvContainer) : Resource<CSVResponse> {
        val columnHeaderList : ArrayList<ColumnHeader> = ArrayList()
        val rowCellList : ArrayList<List<Cell>> = ArrayList()
        val rowHeaderList : ArrayList<RowHeader> = ArrayList()

        if (csvContainer.rowCount>0) {
            // The column set comes only from the first row's field map keys, so fields that appear
            // only in later rows are dropped.
            val header = csvContainer.rows[0]

            var colIndex = 0;

            //Column Header set in the list
            for(dataKey in header.fieldMap.keys) {
                // Column ids count from "0", so keys a and b give ids "0" and "1".
                columnHeaderList.add(ColumnHeader(colIndex++.toString(), dataKey))
            }

            //Cell list set in cell row-wise
            var rowIndex : Long = 0;
            for (row in csvContainer.rows) {
                val cellValueList : ArrayList<Cell> = ArrayList()
                // The pre-increment makes row numbering start at "1", one more than the column
                // ids' base.
                rowHeaderList.add(RowHeader((++rowIndex).toString(), rowIndex.toString()))

                val cellMap = row.fieldMap
                for (column in columnHeaderList){
                    // A key missing from a row becomes an empty string through orEmpty, so every
                    // row has exactly one cell per column.
                    cellValueList.add(
                        Cell(cellMap[column._data].orEmpty(), rowIndex.toString(),
                            cellMap[column._data].orEmpty())
                    )
                }
                rowCellList.add(cellValueList)
            }
        }

        return Resource.Success(columnHeaderList, rowHeaderList, rowCellList)
    }

    fun getAllCopiedCellData (rowCellList: List<List<Cell>>, column : Int ) =
        viewModelScope.launch {
            csvLiveData.postValue(Resource.ShowCopyingColumnDataDialog())
            val data = csvRepository.copyAllCellsData(rowCellList,column)
            csvLiveData.postValue(Resource.CellData(data))
        }

    fun generatePdfFromCSV (
        headerList: List<ColumnHeader>,
        cellList: List<List<Cell>>,
        document: Document
    ) = viewModelScope.launch {
        csvLiveData.postValue(Resource.ShowAlertDialog())
        csvRepository.convertCSVToPdf(headerList, cellList, document)
        csvLiveData.postValue(Resource.PdfGenerated("Pdf is successfully generated"))
    }

    fun generateTempPdfFromCSVForPrint (
        headerList: List<ColumnHeader>,
        cellList: List<List<Cell>>,
        document: Document
    ) = viewModelScope.launch {
        // This runs the same conversion as generatePdfFromCSV, but it posts different states so
        // the observer can tell the print flow from the save flow.
        csvLiveData.postValue(Resource.ShowDialogForPrint())
        csvRepository.convertCSVToPdf(headerList, cellList, document)
        csvLiveData.postValue(Resource.PdfGeneratedForPrint())
    }

    fun insertCSVFilePath(csvEntity : CSVEntity) = viewModelScope.launch {
        csvRepository.insertCSVFilePath(csvEntity, csvPathDao!!)
    }

    fun deleteCSVFilePath(csvEntity: CSVEntity) = viewModelScope.launch {
        csvRepository.deleteCSVFilePath(csvEntity, csvPathDao!!)
    }

}
