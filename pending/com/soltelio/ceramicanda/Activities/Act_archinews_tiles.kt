// Temporary: stands for the screen that issue 4 joins, so that the home screen's listeners compile.
// Delete this file when src/main/java's Act_archinews_tiles.kt leaves the pom's exclude list.
package com.soltelio.ceramicanda.Activities

import androidx.appcompat.app.AppCompatActivity

class Act_archinews_tiles : AppCompatActivity()
