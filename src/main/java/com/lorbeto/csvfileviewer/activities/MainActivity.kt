package com.lorbeto.csvfileviewer.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.lorbeto.csvfileviewer.R
import com.lorbeto.csvfileviewer.database.CSVEntity
import com.lorbeto.csvfileviewer.respository.CSVRepository
import com.lorbeto.csvfileviewer.viewModel.CSVViewModel
import com.lorbeto.csvfileviewer.viewModel.CSVViewModelFactory

import java.io.File

/**
 * Lists the saved CSV files, opens a new one through the system's document picker, and starts
 * CSVFileViewerActivity on the chosen file.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var viewModel: CSVViewModel
    private var csvFileList: List<CSVEntity> = ArrayList()

    // CSVRepository reads a plain file path, so the picked document is first copied into the
    // app's own storage under its name.
    private val openCSVFile =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            if (uri != null) {
                val name = getDisplayName(uri)
                val file = File(filesDir, name)
                contentResolver.openInputStream(uri)!!.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
                viewModel.insertCSVFilePath(CSVEntity(name, file.absolutePath))
                openCSVFileViewer(file.absolutePath)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val repository = CSVRepository()
        val viewModelFactory = CSVViewModelFactory(repository, application)
        viewModel = ViewModelProvider(this, viewModelFactory)[CSVViewModel::class.java]

        val listView = findViewById<ListView>(R.id.listViewFiles)
        viewModel.csvAllPathLiveData?.observe(this) { files ->
            csvFileList = files
            listView.adapter =
                ArrayAdapter(this, android.R.layout.simple_list_item_1, files.map { it.title })
        }
        listView.setOnItemClickListener { _, _, position, _ ->
            openCSVFileViewer(csvFileList[position].path)
        }
        // A long press removes the entry from the list; the copied file stays.
        listView.setOnItemLongClickListener { _, _, position, _ ->
            viewModel.deleteCSVFilePath(csvFileList[position])
            true
        }
        findViewById<Button>(R.id.btnOpenFile).setOnClickListener {
            openCSVFile.launch(arrayOf("text/*"))
        }
    }

    /** The document's display name, or the last segment of its URI when it has none. */
    private fun getDisplayName(uri: Uri): String =
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment!!

    private fun openCSVFileViewer(path: String) {
        startActivity(Intent(this, CSVFileViewerActivity::class.java).putExtra("path", path))
    }
}
