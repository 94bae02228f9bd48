/*
 * Reads a CSV file whose first row is the header, joins one column's values into a string, draws
 * headers and rows as one PDF table, and passes file-path entities to and from the given Dao.
 * Parsing and PDF building run on the Default dispatcher and column joining on IO, so callers
 * suspend instead of blocking. The PDF step closes the document it is given, so it must be the
 * last write to that document.
 */
package com.lorbeto.csvfileviewer.respository

import android.util.Log
import com.itextpdf.text.Document
import com.itextpdf.text.Element
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.pdf.GrayColor
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.lorbeto.csvfileviewer.database.CSVEntity
import com.lorbeto.csvfileviewer.database.Dao
import com.lorbeto.csvfileviewer.model.Cell
import com.lorbeto.csvfileviewer.model.ColumnHeader
import de.siegmar.fastcsv.reader.CsvContainer
import de.siegmar.fastcsv.reader.CsvReader
import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.charset.StandardCharsets

class CSVRepository {

    suspend fun getCSVFileData(path: String): CsvContainer {
        val file = File(path)
        val csvReader = CsvReader()
        // The first row is read as column names, not as data.
        csvReader.setContainsHeader(true)
        return withContext(Dispatchers.Default) { csvReader.read(file, StandardCharsets.UTF_8) }
    }

    suspend fun copyAllCellsData(rowCellList: List<List<Cell>>, column: Int): String {
        var cellData = ""
        return withContext(Dispatchers.IO) {
            for (list in rowCellList) {
                // Every value, the last one too, is followed by ", ", so the values a and b give
                // "a, b, ", and an empty row list gives an empty string.
                cellData += list[column]._data.toString() + ", "
            }
            cellData
        }
    }

    suspend fun convertCSVToPdf(headerList: List<ColumnHeader>, cellList: List<List<Cell>>, document: Document){
        withContext(Dispatchers.Default){
            // Each column gets the same relative width of 5, so with 4 headers each column takes a
            // quarter of the full table width.
            val arr = FloatArray(headerList.size)
            for (i in arr.indices) {
                arr[i] = 5.0f
            }
            val table = PdfPTable(arr)
            table.widthPercentage = 100f

            val defaultCell = table.defaultCell
            defaultCell.isUseAscender = true
            for (cellData in headerList) {
                val pdfPCell = PdfPCell(Phrase(cellData._data.toString()))
                pdfPCell.horizontalAlignment = Element.ALIGN_CENTER
                pdfPCell.backgroundColor = GrayColor(0.75f)
                pdfPCell.fixedHeight = 30f
                table.addCell(pdfPCell)
            }

            val paragraph = Paragraph()
            // Cells go in row by row, and the table starts a new row after every headerList.size
            // cells, so each row needs that many cells to stay lined up under its header.
            for (list in cellList) {
                for (cell in list) {
                    val pdfPCell = PdfPCell(Phrase(cell._data.toString()))
                    pdfPCell.fixedHeight = 28f
                    table.addCell(pdfPCell)
                }
            }
            Log.d("devlog", "CSV DATA COMPLETED")
            paragraph.add(table)
            document.add(paragraph)
            // Closing the document here means the caller cannot add anything to it afterwards.
            document.close()
        }
    }

    suspend fun insertCSVFilePath(csvEntity: CSVEntity, dao: Dao){
        dao.insertCsvFile(csvEntity)
    }

    suspend fun deleteCSVFilePath(csvEntity: CSVEntity, dao: Dao){
        dao.deleteCsvFile(csvEntity)
    }

    /**
     * The LiveData comes straight from the Dao, and this method adds nothing of its own.
     */
    suspend fun getCSVFilePaths(dao: Dao): LiveData<List<CSVEntity>> {
        return dao.getAllCsvFiles()
    }
}
