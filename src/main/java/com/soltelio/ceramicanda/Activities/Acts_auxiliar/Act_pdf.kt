package com.soltelio.ceramicanda.Activities.Acts_auxiliar

import com.soltelio.ceramicanda.R

import e.h_2

import listeners.CloseClickListener

import tasks.PdfDownloadTask

/**
 * Shows a PDF fetched by PdfDownloadTask, whose result arrives as a local broadcast.
 */
class Act_pdf : h_2() {

    private lateinit var title: String
    lateinit var pdf: String
    lateinit var screenName: String
    var pdfFile: java.io.File? = null
    /**
     * Assigned in onResume and unregistered in onPause; the two must stay paired.
     */
    lateinit var brec: android.content.BroadcastReceiver

    companion object {
        const val defaultCode = 0
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        // Validade extras
        if (this.intent.extras == null) {
            this.finish()
            return
        }

        // Buscar dados
        this.title = this.intent.getStringExtra("title") ?: ""
        // A missing extra becomes an empty string, which is still passed on to the download task.
        this.pdf = this.intent.getStringExtra("pdf") ?: ""
        this.screenName = this.intent.getStringExtra("screenName") ?: ""

        // Definir layout
        this.setContentView(R.layout.act_pdf)

        // Titulo
        val txtTitle = this.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.pdf_txt_title) as android.widget.TextView
        txtTitle.text = this.title

        // Botão share
        this.findViewById<android.widget.ImageView>(R.id.pdf_img_share).setOnClickListener(
                CloseClickListener(
                        this,
                        3
                )
        )

        // Toolbar
        this.A(this.findViewById(R.id.pdf_toolbar))

        if (this.y() != null) {
            this.y()!!.p(true)
        }

        if (this.y() != null) {
            this.y()!!.m(true)
        }

        if (this.y() != null) {
            this.y()!!.n(false)
        }
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        // Desregistrar do LocalBroadcast
        run {
            val localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
            // Unregistering here means a broadcast sent while paused is missed; onResume starts
            // another download while pdfFile is still null.
            localBroadcastManager.unregisterReceiver(this.brec)
        }
    }

    override fun onResume() {
        super.onResume()

        // Definir filtro para download
        val intentFilter = android.content.IntentFilter("com.soltelio.ceramicanda.ACTION_DOWNLOAD_PDF")
        // A new receiver each resume, so the one removed in onPause is always the one registered.
        this.brec = object : android.content.BroadcastReceiver() {

            override fun onReceive(context: android.content.Context, intent: android.content.Intent) {
                if (intent.action == "com.soltelio.ceramicanda.ACTION_DOWNLOAD_PDF") {
                    // A null "file" extra skips rendering but still hides the progress wheel.
                    this@Act_pdf.pdfFile = intent.getSerializableExtra("file") as java.io.File?

                    // Mostrar conteúdo
                    if (this@Act_pdf.pdfFile != null) {
                        val pdfView = this@Act_pdf.findViewById<com.github.barteksc.pdfviewer.PDFView>(R.id.pdf_pdfview)
                        val uri = android.net.Uri.fromFile(this@Act_pdf.pdfFile)

                        val configurator = pdfView.b_2(n1.a_2(uri, 0), null)
                        configurator.b = true
                        configurator.g = true
                        configurator.i = true
                        configurator.e = true
                        configurator.c = true
                        configurator.a()
                    }

                    // The wheel stops and hides on every broadcast, whether or not a file arrived.
                    this@Act_pdf.findViewById<com.pnikosis.materialishprogress.ProgressWheel>(R.id.pdf_pbar).c()
                    this@Act_pdf.findViewById<com.pnikosis.materialishprogress.ProgressWheel>(R.id.pdf_pbar).visibility = android.view.View.GONE
                }
            }
        }

        // Registrar BroadcastReceiver para download do pdf
        val localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(this.brec, intentFilter)

        // FirebaseAnalytics
        val eventName = this.screenName + "_Item"
        val mFirebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics.setCurrentScreen(this, eventName, "Act_pdf")

        // Start download
        if (this.pdfFile == null) {
            // Iniciar asyntask
            PdfDownloadTask(this, this.pdf, this.title + ".pdf").execute(*arrayOf<Void>())
        }
    }

}
