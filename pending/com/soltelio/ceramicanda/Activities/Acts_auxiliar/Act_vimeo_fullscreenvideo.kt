// Temporary: stands for the screen that issue 5 joins, so that the home screen's listeners compile.
// Delete this file when src/main/java's Act_vimeo_fullscreenvideo.kt leaves the pom's exclude list.
package com.soltelio.ceramicanda.Activities.Acts_auxiliar

import androidx.appcompat.app.AppCompatActivity

class Act_vimeo_fullscreenvideo : AppCompatActivity()
