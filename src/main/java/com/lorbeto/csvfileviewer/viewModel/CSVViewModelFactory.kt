/*
 * Supplies the ViewModelProvider with a CSVViewModel built from the given repository and
 * application, whatever class is requested.
 */
package com.lorbeto.csvfileviewer.viewModel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lorbeto.csvfileviewer.respository.CSVRepository

class CSVViewModelFactory(
    val csvRepository: CSVRepository,
    val application: Application
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T{
        // This is an unchecked cast that ignores modelClass.
        return CSVViewModel(csvRepository, application) as T
    }
}
