/*
 * Tests the PDF list screen and the PDF viewer. openList builds the list from extras alone, with
 * one issue, a title, a section and the showButton and noDate flags, then measures and lays out
 * the RecyclerView so its first row exists to inspect and click. openViewer opens the viewer on a
 * URL served by the CMS and waits for its progress bar to go, which must happen whether the
 * download succeeds or fails. The viewer tests then check the cached file, the renderer's log
 * entry and the share intent, or that sharing does nothing without a file.
 */
package com.soltelio.ceramicanda.Activities

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.ImageItem
import app.model.ImageGallery
import com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_pdf
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_pdf_list
import com.soltelio.ceramicanda.Data.AppSection
import com.soltelio.ceramicanda.Data.PDF
import com.soltelio.ceramicanda.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import start.startCms
import start.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PdfScreensTest {

    // The CMS stand-in serves the PDF files its content lists.
    private val cms = startCms()

    @Before
    fun picasso() {
        start.installProviders()
    }

    @After
    fun stop() = cms.stop()

    /**
     * date is epoch milliseconds; 1_600_000_000_000 falls in 2020, the year the row's date text is
     * checked for.
     */
    private fun pdf(date: Long) = PDF().apply {
        title = "Issue 1"
        pdf = arrayListOf("http://localhost/issue.pdf")
        preview = ImageGallery(1, "preview", arrayListOf(ImageItem(1, "http://localhost/p.png", "image/png", 1)))
        this.date = date
    }

    private fun openList(showButton: Boolean, noDate: Boolean): Pair<Act_pdf_list, View> {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), Act_pdf_list::class.java)
            .putExtra("pdf_list", arrayListOf(pdf(1_600_000_000_000L)))
            .putExtra("title", "Magazine")
            .putExtra("appSection", AppSection(461, "Magazine", 1, R.drawable.ic_magazine, R.drawable.img_magazine))
            .putExtra("showButton", showButton)
            .putExtra("noDate", noDate)
        val act = Robolectric.buildActivity(Act_pdf_list::class.java, intent).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.pdf_list_rview)
        // Measuring with 0, an unspecified size, and laying out on a 1080 by 1920 frame makes the
        // list create its rows, so getChildAt(0) is the first issue.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        return act to rv.getChildAt(0)
    }

    @Test
    fun pdfListShowsTheIssuesAndOpensTheViewerAndTheJobMail() {
        val (act, row) = openList(showButton = true, noDate = false)
        assertEquals("Magazine", act.findViewById<TextView>(R.id.pdf_list_txt_title).text.toString())
        assertEquals("Issue 1", row.findViewById<TextView>(R.id.item_pdf_txt_name).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.item_pdf_txt_date).text.contains("2020"))

        row.findViewById<View>(R.id.item_pdf_layout).performClick()
        val opened = shadowOf(act).nextStartedActivity
        assertEquals(Act_pdf::class.java.name, opened.component!!.className)
        // The row hands the viewer the first URL of the issue's pdf list together with its title.
        assertEquals("http://localhost/issue.pdf", opened.getStringExtra("pdf"))
        assertEquals("Issue 1", opened.getStringExtra("title"))

        val button = act.findViewById<View>(R.id.pdf_list_btn_search_job)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        // The job button starts a chooser, whose wrapped intent must be a SENDTO with a mailto
        // URI.
        val mail = shadowOf(act).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
    }

    @Test
    fun noDateHidesTheDateAndTheButtonFollowsItsExtra() {
        val (act, row) = openList(showButton = false, noDate = true)
        assertEquals(View.GONE, row.findViewById<View>(R.id.item_pdf_txt_date).visibility)
        assertEquals(View.GONE, act.findViewById<View>(R.id.pdf_list_btn_search_job).visibility)
    }

    private fun openViewer(url: String): Act_pdf {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), Act_pdf::class.java)
            .putExtra("title", "Issue 1").putExtra("pdf", url).putExtra("screenName", "Magazine")
        val act = Robolectric.buildActivity(Act_pdf::class.java, intent).setup().get()
        // Waiting on the progress bar alone also covers a failed download, which must hide it too.
        waitFor { act.findViewById<View>(R.id.pdf_pbar).visibility == View.GONE }
        return act
    }

    @Test
    fun viewerDownloadsThePdfHandsItToTheViewAndSharesIt() {
        val act = openViewer(cms.url() + "/files/magazine_issue_3.pdf")
        // The download is kept in the cache directory under the issue title plus .pdf.
        assertEquals(File(act.cacheDir, "Issue 1.pdf"), act.pdfFile)
        // The served file must have the same length as the sample PDF under stubs, read relative
        // to the working directory, so the whole body was written.
        assertEquals(File("stubs/cms/files/sample.pdf").length(), act.pdfFile!!.length())
        // The view opens the file with the PDF renderer, whose native part cannot load here.
        waitFor { ShadowLog.getLogsForTag("PDFView").isNotEmpty() }
        // The error type shows the view got as far as opening the file rather than failing before
        // it.
        assertTrue(ShadowLog.getLogsForTag("PDFView")[0].throwable is UnsatisfiedLinkError)

        act.findViewById<View>(R.id.pdf_img_share).performClick()
        val send = shadowOf(act).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        // The PDF is shared as a content URI rather than a file path.
        assertEquals("content", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
    }

    @Test
    fun failedDownloadStillHidesTheWheelAndShareWaitsForTheFile() {
        val act = openViewer(cms.url() + "/files/missing.bin")
        // No file is set after a failed download, and the share button then starts nothing.
        assertNull(act.pdfFile)
        act.findViewById<View>(R.id.pdf_img_share).performClick()
        assertNull(shadowOf(act).nextStartedActivity)
    }
}
