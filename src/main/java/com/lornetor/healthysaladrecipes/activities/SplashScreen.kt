/*
 * Plays a scale animation on the launcher image and, when that animation ends, opens MainActivity.
 * Finishing the splash right after removes it from the back stack, so pressing back in
 * MainActivity does not return here.
 */
package com.lornetor.healthysaladrecipes.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.lornetor.healthysaladrecipes.R

class SplashScreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen_activity_layout)

        val imageView = findViewById<ImageView>(R.id.ice_cream_launcher_image)
        val animation = AnimationUtils.loadAnimation(this, R.anim.scal)
        imageView.setAnimation(animation)

       // Only the end callback does work; the repeat and start callbacks are left empty.
       animation.setAnimationListener(object: Animation.AnimationListener{
           override fun onAnimationRepeat(animation: Animation) {
           }

           override fun onAnimationEnd(animation: Animation) {
                startActivity(Intent(this@SplashScreen, MainActivity::class.java))
               // Without this, pressing back from MainActivity would show the splash again.
               this@SplashScreen.finish()
           }

           override fun onAnimationStart(animation: Animation) {
           }
       })

    }
}
