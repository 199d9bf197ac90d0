/*
 * Shows the about screen by inflating its layout without attaching it, so the fragment manager
 * adds it to the container, and writing a fixed version label into its app_version text view.
 */
package com.lornetor.healthysaladrecipes.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lornetor.healthysaladrecipes.R

class AboutUsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.about_us_layout, container, false)
        view.findViewById<TextView>(R.id.app_version).text = "Version : 3.0"
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
