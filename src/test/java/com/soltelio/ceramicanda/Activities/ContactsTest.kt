/*
 * Drives the contacts screen under Robolectric against two content sources: the CMS started by
 * startCms, reached through the home screen's logo, and a local HttpServer that answers only block
 * 495 with a name, a markdown bio and an address. Every test opens the screen through open, which
 * runs the activity to resumed and then polls until either the contacts layout is visible or a
 * dialog exists, so success and error paths share one wait. The handler reads the status field at
 * request time, so a test changes the response code by setting it before opening the screen.
 */
package com.soltelio.ceramicanda.Activities

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sdk.MbSdk
import com.soltelio.ceramicanda.R
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress
import start.ShadowMapView
import start.startCms
import start.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMapView::class])
class ContactsTest {

    /**
     * Read inside the handler on every request, so assigning it before openFromTestServer sets the
     * code of the block answer; the body is sent unchanged whatever the status.
     */
    private var status = 200
    /**
     * Port 0 lets the system pick a free port, which openFromTestServer reads back; JUnit builds a
     * new instance for each test, so each test starts its own server here and stops it in stop.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/blocks/495") {
            // The block has no email, phone, video or image elements, which is why the
            // missing-fields test expects those rows hidden.
            val body = """{"id": 495, "sections": [{"id": 144, "order": 1, "elements": {
                "name": {"id": 1, "type": "text", "value": "Office"},
                "our-bio": {"id": 2, "type": "markdown", "value": "# Who we are"},
                "address": {"id": 3, "type": "address", "value": {"address": "Via Roma 1", "latitude": 44.5, "longitude": 10.8}}}}]}""".toByteArray()
            // The declared length must match the bytes written; closing the body stream with use
            // completes the exchange.
            it.sendResponseHeaders(status, body.size.toLong()); it.responseBody.use { b -> b.write(body) }
        }
        start()
    }

    @Before
    fun picasso() {
        start.installProviders()
    }

    @After
    fun stop() = server.stop(0)

    private lateinit var screen: ActivityController<Act_contacts>

    /**
     * The default intent targets Act_contacts directly; callers can pass the intent another screen
     * started instead.
     */
    private fun open(intent: Intent = Intent(RuntimeEnvironment.getApplication(), Act_contacts::class.java)): Act_contacts {
        screen = Robolectric.buildActivity(Act_contacts::class.java, intent).setup()
        val act = screen.get()
        waitFor { act.findViewById<View>(R.id.contacts_layout).visibility == View.VISIBLE || ShadowDialog.getLatestDialog() != null }
        return act
    }

    private fun openFromTestServer(): Act_contacts {
        // MbSdk.serverUrl is global, so it has to point at this server before open builds the
        // screen that requests the block.
        MbSdk.serverUrl = "http://localhost:${server.address.port}"
        return open()
    }

    private fun text(act: Act_contacts, id: Int) = act.findViewById<TextView>(id).text.toString()

    @Test
    fun homeLogoOpensTheContactsOfBlock495AndTheirRowsAct() {
        val cms = startCms()
        val home = Robolectric.buildActivity(Act_home::class.java).setup().get()
        home.findViewById<View>(R.id.home_splash_logo).performClick()
        // The intent the home screen actually started is replayed to build the contacts screen, so
        // the test checks what the logo sends.
        val act = open(shadowOf(home).nextStartedActivity)
        // Stopping the CMS here is possible because open has already waited for the content to be
        // shown.
        cms.stop()
        assertTrue(text(act, R.id.contacts_txt_description).startsWith("Who we are"))
        assertEquals("Via della Ceramica 1, 41049 Sassuolo", text(act, R.id.contacts_txt_navigate))
        assertEquals("office@publisher.example", text(act, R.id.contacts_txt_email))
        assertEquals("+39 0536 000000", text(act, R.id.contacts_txt_phone))
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.contacts_video).visibility)
        assertEquals(3, act.findViewById<RecyclerView>(R.id.contacts_rview_images).adapter!!.itemCount)
        assertEquals(View.GONE, act.findViewById<View>(R.id.contacts_pbar).visibility)

        // single() fails unless exactly one marker was added to the map.
        val marker = Shadow.extract<ShadowMapView>(act.findViewById(R.id.contacts_map)).markers.single()
        assertEquals(44.543, marker.position.latitude, 0.0)
        assertEquals("Ceramic district office", marker.title)

        act.findViewById<View>(R.id.contacts_layout_email).performClick()
        // The email row starts a chooser, so the mail intent is read from its EXTRA_INTENT; for a
        // mailto URI the scheme-specific part is the bare address.
        val mail = shadowOf(act).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("office@publisher.example", mail.data!!.schemeSpecificPart)
        act.findViewById<View>(R.id.contacts_layout_phone).performClick()
        assertEquals(Intent.ACTION_DIAL, shadowOf(act).nextStartedActivity.action)
        // without a dialer: the message
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, and the screen must answer that with its no-app dialog.
        act.findViewById<View>(R.id.contacts_layout_phone).performClick()
        assertEquals(act.getString(R.string.no_app_handle_content),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        act.findViewById<View>(R.id.contacts_layout_close).performClick()
        assertTrue(act.isFinishing)
        // Destroying through the controller runs the activity's onDestroy, which must reach the
        // map view.
        screen.destroy()
        assertTrue(Shadow.extract<ShadowMapView>(act.findViewById(R.id.contacts_map)).destroyed)
    }

    @Test
    fun missingFieldsHideTheirRowsAndNavigateWithoutAMapsAppShowsTheMessage() {
        val act = openFromTestServer()
        for (id in listOf(R.id.contacts_layout_email, R.id.contacts_layout_phone, R.id.contacts_video, R.id.contacts_line_video,
                R.id.contacts_rview_images, R.id.contacts_line_gallery))
            // Each of these rows belongs to an element the local block leaves out.
            assertEquals(View.GONE, act.findViewById<View>(id).visibility)

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        act.findViewById<View>(R.id.contacts_layout_navigate).performClick()
        assertEquals(act.getString(R.string.no_app_handle_content),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun aBlockErrorShowsItsDialog() {
        // Set before opening, so the block request gets 500; open then returns on the dialog, as
        // the layout stays hidden.
        status = 500
        val act = openFromTestServer()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.GONE, act.findViewById<View>(R.id.contacts_layout).visibility)
    }
}
