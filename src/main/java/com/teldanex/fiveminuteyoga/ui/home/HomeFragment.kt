/*
 * Shows the home banners from HomeContent in a RecyclerView grid whose column count arrives
 * through the fragment arguments written by newInstance. onCreate reads that count, and
 * onCreateView builds the adapter with the hosting MainActivity's listener. A span lookup then
 * asks the adapter for each row's view type to decide whether the banner fills two spans or one.
 */
package com.teldanex.fiveminuteyoga.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teldanex.fiveminuteyoga.MainActivity
import com.teldanex.fiveminuteyoga.R

/**
 * A fragment representing a list of Items.
 */
class HomeFragment : Fragment() {
    /**
     * Used when no arguments are set; if arguments exist but lack the key, getInt yields 0.
     */
    private var columnCount = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            columnCount = it.getInt(ARG_COLUMN_COUNT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_recycler_view, container, false)

        // Set the adapter
        if (view is RecyclerView) {
            val list = HomeContent.ITEMS
            // The cast requires the fragment to be hosted by MainActivity.
            val adapter = HomeRecyclerViewAdapter(list, (activity as MainActivity).listener)
            with(view) {
                layoutManager = when {
                    columnCount <= 1 -> LinearLayoutManager(context)
                    else -> GridLayoutManager(context, columnCount)
                }

                layoutManager = GridLayoutManager(context, columnCount).apply {
                    // With two columns, profile, learn and practice banners take a full row while
                    // workout banners take half, so positions 5 and 6, both VIEWTYPE_WORKOUT, sit
                    // side by side.
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            val viewType = adapter.getItemViewType(position)
                            return when (viewType) {
                                HomeContent.VIEWTYPE_PROFILE,HomeContent.VIEWTYPE_LEARN,HomeContent.VIEWTYPE_PRACTICE -> 2
                                else -> 1
                            }
                        }
                    }
                }
                this.adapter = adapter
            }
        }
        return view
    }

    companion object {
        const val ARG_COLUMN_COUNT = "column-count"

        @JvmStatic
        fun newInstance(columnCount: Int) =
                HomeFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_COLUMN_COUNT, columnCount)
                    }
                }
    }
}
