package com.soltelio.ceramicanda.Activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sdk.MbSdk
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.MarkerOptions
import com.soltelio.ceramicanda.R
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ContactsTest {

    private var status = 200
    private var elements = ""
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/blocks/495") {
            val body = """{"id": 495, "sections": [{"id": 144, "order": 1, "elements": {
                "name": {"id": 1, "type": "text", "value": "Office"},
                "our-bio": {"id": 2, "type": "markdown", "value": "# Who we are"},
                "address": {"id": 3, "type": "address", "value": {"address": "Via Roma 1", "latitude": 44.5, "longitude": 10.8}}
                $elements}}]}""".toByteArray()
            it.sendResponseHeaders(status, body.size.toLong()); it.responseBody.use { b -> b.write(body) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private fun open(): Act_contacts {
        MbSdk.serverUrl = "http://localhost:${server.address.port}"
        val act = Robolectric.buildActivity(Act_contacts::class.java, Intent(RuntimeEnvironment.getApplication(), Act_contacts::class.java)).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (act.findViewById<View>(R.id.contacts_layout).visibility != View.VISIBLE && ShadowDialog.getLatestDialog() == null
            && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return act
    }

    private fun text(act: Act_contacts, id: Int) = act.findViewById<TextView>(id).text.toString()

    @Test
    fun contactsShowTheBioOfBlock495AndActOnTheirRows() {
        elements = """, "email": {"id": 4, "type": "text", "value": "office@publisher.example"},
            "phone": {"id": 5, "type": "text", "value": "+39 0536 000000"},
            "video-link": {"id": 6, "type": "text", "value": "https://www.youtube.com/watch?v=abc"},
            "gallery": {"id": 7, "type": "image", "value": [{"id": 8, "url": "http://localhost/a.png"}]}"""
        val act = open()
        assertEquals("Who we are", text(act, R.id.contacts_txt_description).trim())
        assertEquals("Via Roma 1", text(act, R.id.contacts_txt_navigate))
        assertEquals("office@publisher.example", text(act, R.id.contacts_txt_email))
        assertEquals("+39 0536 000000", text(act, R.id.contacts_txt_phone))
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.contacts_video).visibility)
        assertEquals(1, act.findViewById<RecyclerView>(R.id.contacts_rview_images).adapter!!.itemCount)
        assertEquals(View.GONE, act.findViewById<View>(R.id.contacts_pbar).visibility)

        // The map is the device's part: onMapReady is called by hand with a recording map.
        val calls = ArrayList<Any?>()
        CameraUpdateFactory.zza(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICameraUpdateFactoryDelegate::class.java)) { _, _, a -> ObjectWrapper.wrap(a?.get(0)) } as ICameraUpdateFactoryDelegate)
        act.onMapReady(GoogleMap(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IGoogleMapDelegate::class.java)) { _, m, a -> if (m.name == "addMarker") calls.add(a[0]); null } as IGoogleMapDelegate))
        val marker = calls.single() as MarkerOptions
        assertEquals(44.5, marker.position.latitude, 0.0)
        assertEquals("Office", marker.title)

        act.findViewById<View>(R.id.contacts_layout_email).performClick()
        val mail = shadowOf(act).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:office@publisher.example", mail.data.toString())
        act.findViewById<View>(R.id.contacts_layout_phone).performClick()
        assertEquals(Intent.ACTION_DIAL, shadowOf(act).nextStartedActivity.action)
        act.findViewById<View>(R.id.contacts_layout_close).performClick()
        assertTrue(act.isFinishing)
    }

    @Test
    fun missingFieldsHideTheirRowsAndNavigateWithoutAMapsAppShowsTheMessage() {
        val act = open()
        for (id in listOf(R.id.contacts_layout_email, R.id.contacts_layout_phone, R.id.contacts_video, R.id.contacts_line_video,
                R.id.contacts_rview_images, R.id.contacts_line_gallery))
            assertEquals(View.GONE, act.findViewById<View>(id).visibility)

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        act.findViewById<View>(R.id.contacts_layout_navigate).performClick()
        assertEquals(act.getString(R.string.no_app_handle_content),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun aBlockErrorShowsItsDialog() {
        status = 500
        val act = open()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.GONE, act.findViewById<View>(R.id.contacts_layout).visibility)
    }
}
