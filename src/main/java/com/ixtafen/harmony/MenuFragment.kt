/*
 * Shows a menu of five image buttons and four text labels and forwards each tap to the host
 * activity through OnFragmentInteractionListener. The host is stored in onAttach, which throws
 * when it does not implement the interface, and dropped in onDetach. Each onStart wires button
 * handlers that pass an index to dispatchMenuClick, which picks the callback, and sets the labels
 * from string resources. Every view lookup goes through findCachedView, whose cache is emptied in
 * onDestroyView.
 */
package com.ixtafen.harmony

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

class MenuFragment : Fragment() {
    companion object {
        fun createMenu(): MenuFragment = MenuFragment()
    }

    interface OnFragmentInteractionListener {
        fun onAboutClicked()
        fun onQuickStartClicked()
        fun onNetworkSetupClicked()
        fun onNetworkStatusClicked()
        fun onManagementClicked()
    }

    private var listener: OnFragmentInteractionListener? = null

    // views looked up by id, kept until the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_menu, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is OnFragmentInteractionListener) {
            context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * The about button is looked up inside the barTitle view rather than the fragment root; the
     * index each handler passes is mapped to a callback by dispatchMenuClick.
     */
    fun bindButtonListeners() {
        (findCachedView(Resources2.Id.barTitle)!!.findViewById<View>(R.id.imbAbout) as ImageButton).setOnClickListener {
            dispatchMenuClick(0)
        }

        (findCachedView(Resources2.Id.imbQuick) as ImageButton).setOnClickListener {
            dispatchMenuClick(1)
        }

        (findCachedView(Resources2.Id.imbSetup) as ImageButton).setOnClickListener {
            dispatchMenuClick(2)
        }

        (findCachedView(Resources2.Id.imbStatus) as ImageButton).setOnClickListener {
            dispatchMenuClick(3)
        }

        (findCachedView(Resources2.Id.imbManage) as ImageButton).setOnClickListener {
            dispatchMenuClick(4)
        }
    }

    fun setMenuLabels() {
        (findCachedView(Resources2.Id.txtQuick) as TextView).setText(R.string.quick_start)
        (findCachedView(Resources2.Id.txtSetup) as TextView).setText(R.string.network_setup)
        (findCachedView(Resources2.Id.txtStatus) as TextView).setText(R.string.network_status)
        (findCachedView(Resources2.Id.txtManage) as TextView).setText(R.string.management)
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Maps a button index to a callback, e.g. 3 calls onNetworkStatusClicked; 0 and any unlisted
     * value fall through to onAboutClicked. Does nothing once onDetach has cleared the listener.
     */
    fun dispatchMenuClick(i: Int) {
        listener?.let {
            when (i) {
                1 -> it.onQuickStartClicked()
                2 -> it.onNetworkSetupClicked()
                3 -> it.onNetworkStatusClicked()
                4 -> it.onManagementClicked()
                else -> it.onAboutClicked()
            }
        }
    }

    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            // Before onCreateView or after onDestroyView there is no root, so null is returned and
            // nothing is cached.
            val root = getView() ?: return null
            view = root.findViewById(id)
            // A null result is stored too, but the null check above sends it through findViewById
            // again on the next call.
            cache[id] = view
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // onStart comes after onCreateView, so getView() is set and the lookups find the inflated
        // views.
        bindButtonListeners()
        setMenuLabels()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views of a destroyed layout must not be served once the fragment inflates a new one.
        clearViewCache()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
