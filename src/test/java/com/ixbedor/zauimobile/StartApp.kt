package com.ixbedor.zauimobile

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a device does, with Robolectric as the host: the booking-server stand-in, the
 * Application, then the launcher activity; writes a PNG of the screen it shows to target/screen.png
 * and ends. Run by `mvn -q test -Dtest=StartApp` (README, "Start the app"); plain `mvn test` leaves
 * it out, since surefire's default names don't match it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = PHONE)
class StartApp {
    @get:Rule val app = AppTestSupport()

    @Test
    fun start() {
        val screen = app.launch().get()
        app.settle()
        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen.png").absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("The screen of ${screen.javaClass.simpleName} is in $png")
    }
}
