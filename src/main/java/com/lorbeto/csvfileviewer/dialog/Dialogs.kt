/*
 * Builds and shows the viewer's modal dialogs, and passes each user choice back through a
 * DialogListener rather than returning a value. Each show method inflates a layout, wires its
 * buttons and then calls show, so the listener is only called later, from click or selection
 * callbacks. Two pieces of state live in this singleton across calls: the last chosen font style,
 * which preselects the next font dialog, and the current message dialog, which showAlertDialog and
 * hideAlertDialog open and close as a pair. The PDF-saved dialog can put an interstitial ad in
 * front of closing the dialog or opening the file.
 */
package com.lorbeto.csvfileviewer.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.itextpdf.text.PageSize
import com.lorbeto.csvfileviewer.R
import com.lorbeto.csvfileviewer.listener.DialogListener
import com.lorbeto.csvfileviewer.model.ColumnHeader
import com.lorbeto.csvfileviewer.utils.ColorEnum
import com.lorbeto.csvfileviewer.utils.toast

import java.io.File

object Dialogs {

    /**
     * Holds a radio button id, not a Typeface constant. Because it lives in the object, the style
     * picked last is preselected each time the font dialog opens again, for as long as the process
     * lives.
     */
    var lastCheckedFontStyle = R.id.radioFontStyleNormal
    /**
     * Only one message dialog is tracked at a time; each showAlertDialog call replaces it.
     */
    private var alertDialog: AlertDialog? = null


    fun showScrollToPositionDialog(
        context: Context, totalRows: Int, listener: DialogListener
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_scroll_to_position_dialog, null)

        val etScrollToPosition = view.findViewById<EditText>(R.id.etScrollToPosition)
        // With totalRows 120 the hint reads "Enter a value between 0-120".
        etScrollToPosition.hint = "Enter a value between 0-$totalRows"
        val btnCancel = view.findViewById<Button>(R.id.btnCancel)
        val btnOk = view.findViewById<Button>(R.id.btnOk)

        val builder = AlertDialog.Builder(context).apply {
            setView(view)
        }

        val dialog = builder.create()
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnOk.setOnClickListener {
            // Text that is no whole number within Int range gets the hint toast. The number goes
            // to the listener as typed, and the dialog closes only then.
            val position = etScrollToPosition.text.toString().toIntOrNull()
            if (position != null) {
                listener.scrollToPosition(position)
                dialog.dismiss()
            } else context.toast("Enter a number 0 and $totalRows")

        }

        dialog.show()

    }


    fun showFilterTableDialog(
        context: Context, listener: DialogListener
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_filter_table_dialog, null)
        val etFilterTable = view.findViewById<EditText>(R.id.etFilterTable)
        val btnClear = view.findViewById<Button>(R.id.btnClear)
        val btnOk = view.findViewById<Button>(R.id.btnOk)

        val builder = AlertDialog.Builder(context).apply {
            setView(view)
        }

        val dialog = builder.create()
        // Clear here only empties the field and does not call the listener, so a filter already
        // applied stays until a new one is sent with OK.
        btnClear.setOnClickListener {
            etFilterTable.setText("")
        }
        btnOk.setOnClickListener {
            if (etFilterTable.text.isNotEmpty()) {
                listener.filterWholeTable(etFilterTable.text.toString())
                dialog.dismiss()
            } else context.toast(context.getString(R.string.str_text_to_filter_table))
        }
        dialog.show()
    }


    fun showFilterTableColumnDialog(
        context: Context,
        columnList: MutableList<ColumnHeader>,
        listener: DialogListener
    ) {

        // Starts at -1 and changes only when the spinner reports a selection; the OK handler sends
        // whatever value it holds at that moment.
        var selectedColumnIndex = -1
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_filter_table_column_dialog, null)

        val etFilterTable = view.findViewById<EditText>(R.id.etFilterTableColumn)
        val spinner = view.findViewById<Spinner>(R.id.spinnerColumn)

        // Labels are built in columnList order, so a spinner position is also the index of that
        // column in columnList, which is the index filterTableColumn receives.
        val arrayAdapter =
            ArrayAdapter(context, android.R.layout.simple_list_item_1, columnList.map { columnHeader ->
                columnHeader._data.toString()
            }.toTypedArray())

        spinner.apply {
            adapter = arrayAdapter

        }

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                selectedColumnIndex = position

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }


        val btnClear = view.findViewById<Button>(R.id.btnClear)
        val btnOk = view.findViewById<Button>(R.id.btnOk)

        val builder = AlertDialog.Builder(context).apply {
            setView(view)
        }

        val dialog = builder.create()
        // Unlike the whole-table dialog, Clear here also tells the listener to drop the column
        // filter right away, while the dialog stays open.
        btnClear.setOnClickListener {
            etFilterTable.setText("")
            listener.clearFilterTableColumn()
        }
        btnOk.setOnClickListener {
            if (etFilterTable.text.isNotEmpty()) {
                listener.filterTableColumn(
                    selectedColumnIndex, etFilterTable.text.toString()
                )
                dialog.dismiss()
            } else context.toast(context.getString(R.string.str_text_to_filter_table))
        }
        dialog.show()
    }

    fun showColorPickerDialog(
        context: Context, colorOption: ColorEnum, listener: DialogListener
    ) {

        // The colour on the wheel is reported only when "ok" is pressed, together with colorOption
        // so the listener knows which colour setting to change; the selection callback is empty,
        // so moving the wheel alone changes nothing.
        ColorPickerDialogBuilder.with(context).setTitle("Choose color")
            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener {

            }.setPositiveButton(
                "ok"
            ) { dialog, selectedColor, _ ->
                listener.onColorSelected(selectedColor, colorOption)
                dialog.dismiss()
            }.setNegativeButton(
                "cancel"
            ) { dialog, _ ->
                dialog.dismiss()
            }.build().show()
    }


    fun showFontStyleDialog(
        context: Context, listener: DialogListener
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_font_style_dialog, null)
        val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)
        val radioFontStyleNormal = view.findViewById<RadioButton>(R.id.radioFontStyleNormal)
        val radioFontStyleBold = view.findViewById<RadioButton>(R.id.radioFontStyleBold)
        val radioFontStyleItalic = view.findViewById<RadioButton>(R.id.radioFontStyleItalic)
        val radioFontStyleBoldItalic = view.findViewById<RadioButton>(R.id.radioFontStyleBoldItalic)

        // This preselection runs before the change listener below is attached, so it does not set
        // typeface.
        when (lastCheckedFontStyle) {
            R.id.radioFontStyleNormal -> radioFontStyleNormal.isChecked = true
            R.id.radioFontStyleBold -> radioFontStyleBold.isChecked = true
            R.id.radioFontStyleItalic -> radioFontStyleItalic.isChecked = true
            R.id.radioFontStyleBoldItalic -> radioFontStyleBoldItalic.isChecked = true
        }
        // Stays -1 until the user checks a different button; pressing OK without a change passes
        // -1 to onFontStyleChanged.
        var typeface = -1
        // Each change maps the id to its Typeface style and records the id at once, so
        // lastCheckedFontStyle is updated even if the dialog is then cancelled.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioFontStyleNormal -> {
                    typeface = Typeface.NORMAL
                    lastCheckedFontStyle = R.id.radioFontStyleNormal
                }
                R.id.radioFontStyleBold -> {
                    typeface = Typeface.BOLD
                    lastCheckedFontStyle = R.id.radioFontStyleBold
                }
                R.id.radioFontStyleItalic -> {
                    typeface = Typeface.ITALIC
                    lastCheckedFontStyle = R.id.radioFontStyleItalic
                }
                R.id.radioFontStyleBoldItalic -> {
                    typeface = Typeface.BOLD_ITALIC
                    lastCheckedFontStyle = R.id.radioFontStyleBoldItalic
                }
            }

        }


        val btnCancel = view.findViewById<Button>(R.id.btnCancel)
        val btnOk = view.findViewById<Button>(R.id.btnOk)
        val builder = AlertDialog.Builder(context).apply {
            setView(view)
        }
        val dialog = builder.create()
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        btnOk.setOnClickListener {
            listener.onFontStyleChanged(typeface)
            dialog.dismiss()
        }
        dialog.show()
    }

    fun showPdfPageSizeDialog(
        context: Context, isGeneratePdfForPrint: Boolean = false, listener: DialogListener
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_page_size_dialog, null)

        val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)
        val btnCancel = view.findViewById<Button>(R.id.btnCancel)
        val builder = AlertDialog.Builder(context).apply {
            setView(view)
        }
        val dialog = builder.create()
        btnCancel.setOnClickListener { dialog.dismiss() }
        // There is no OK button: checking a size sends it, with the print flag, straight to the
        // listener and closes the dialog, while any other id is ignored.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioA0Page -> {
                    listener.onPdfPageSizeSelected(PageSize.A0, isGeneratePdfForPrint)
                    dialog.dismiss()

                }
                R.id.radioA1Page -> {
                    listener.onPdfPageSizeSelected(PageSize.A1, isGeneratePdfForPrint)
                    dialog.dismiss()

                }
                R.id.radioA2Page -> {
                    listener.onPdfPageSizeSelected(PageSize.A2, isGeneratePdfForPrint)
                    dialog.dismiss()

                }
                R.id.radioA3Page -> {
                    listener.onPdfPageSizeSelected(PageSize.A3, isGeneratePdfForPrint)
                    dialog.dismiss()

                }
                R.id.radioA4Page -> {
                    listener.onPdfPageSizeSelected(PageSize.A4, isGeneratePdfForPrint)
                    dialog.dismiss()

                }
                else -> {
                    //do nothing
                }

            }
        }
        dialog.show()
    }

    /**
     * Reuses the progress-bar layout to show the message, and keeps the dialog in alertDialog so
     * hideAlertDialog can close it from anywhere.
     */
    fun showAlertDialog(context: Context, message: String) {

        val view = LayoutInflater.from(context).inflate(R.layout.layout_progressbar_dialog, null)
        val tvMessage = view.findViewById<TextView>(R.id.tvProgressMessage)
        tvMessage.text = message
        // A dialog still shown from an earlier call is closed before its reference is replaced.
        hideAlertDialog()
        alertDialog = AlertDialog.Builder(context).create()
        // Not cancelable, so back presses and outside taps do not close it; only hideAlertDialog
        // does.
        alertDialog?.setCancelable(false)
        alertDialog?.setView(view)
        alertDialog?.show()
    }

    /**
     * This does nothing if no dialog is shown. It drops the reference, so the dialog's activity
     * is not kept.
     */
    fun hideAlertDialog() {
        alertDialog?.dismiss()
        alertDialog = null
    }

    fun openPdfFileDialog(context: Context, file: File, interstitialAd: InterstitialAd) {

        val alertDialog = AlertDialog.Builder(context).create()
        alertDialog.setTitle(context.getString(R.string.str_pdf_file_saved_directory))
        alertDialog.setMessage(file.absolutePath)
        // When an ad is loaded, OKAY shows it first and the dialog closes only when the ad is
        // closed; otherwise the dialog closes at once.
        alertDialog.setButton(
            DialogInterface.BUTTON_POSITIVE, "OKAY"
        ) { dialog, _ ->


            if (interstitialAd.isLoaded) {
                interstitialAd.show()
            } else {

                dialog.dismiss()
            }

            // The ad listener is replaced on every button press, so when the ad closes, only the
            // action of the last pressed button runs.
            interstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    dialog.dismiss()
                }
            }
        }

        alertDialog.setButton(
            DialogInterface.BUTTON_NEUTRAL, "View Pdf"
        ) { dialog, _ ->
            if (interstitialAd.isLoaded) {

                interstitialAd.show()

            } else {
                openPdfFile(file, context, dialog)
            }

            interstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    openPdfFile(file, context, dialog)
                }
            }
        }
        alertDialog.show()
    }

    private fun openPdfFile(file: File, context: Context, dialog: DialogInterface) {
        // The authority must match a FileProvider declared as the package name plus ".provider";
        // getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        val uri =
            FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/pdf")
            // Assigning flags replaces any flags set before, so the read grant has to be added
            // after this line. NO_HISTORY keeps the viewer out of the back stack once the user
            // leaves it, and the grant lets the external app read the content URI.
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // If no installed app handles application/pdf, startActivity throws
        // ActivityNotFoundException and the dismiss below is not reached.
        context.startActivity(intent)
        dialog.dismiss()
    }
}
