/*
 * Shows LearnContent.ITEMS in a RecyclerView grid whose cards open a learn overview screen.
 * newInstance stores the column count in the arguments bundle, onCreate reads it back, and
 * onCreateView inflates the list layout, builds a LearnRecyclerViewAdapter and installs a
 * GridLayoutManager. That layout manager's span lookup asks the adapter for each position's view
 * type, so the adapter is created first and captured by the lookup.
 */
package com.teldanex.fiveminuteyoga.ui.learn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teldanex.fiveminuteyoga.R

/**
 * A fragment representing a list of Items.
 */
class LearnFragment : Fragment() {
    /**
     * Number of grid columns, which stays 2 unless the arguments bundle supplies another value.
     */
    private var columnCount = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt yields 0 when the key is absent, so a bundle without ARG_COLUMN_COUNT
            // replaces the default of 2.
            columnCount = it.getInt(ARG_COLUMN_COUNT)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_recycler_view, container, false)

        // Set the adapter
        if (view is RecyclerView) {
            with(view) {

                val adapter = LearnRecyclerViewAdapter(LearnContent.ITEMS, context)

                layoutManager = when {
                    columnCount <= 1 -> LinearLayoutManager(context)
                    else -> GridLayoutManager(context, columnCount)
                }

                layoutManager = GridLayoutManager(context, columnCount).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // With the default two columns, view types 1, 2 and 3 take a whole row and
                        // any other type takes half, so two such cards sit side by side.
                        override fun getSpanSize(position: Int): Int {
                            val viewType = adapter.getItemViewType(position)
                            // View types 1, 2 and 3 span two columns
                            return if (viewType == 1 || viewType == 2 || viewType == 3) {
                                2
                            } else {
                                1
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
                LearnFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_COLUMN_COUNT, columnCount)
                    }
                }
    }
}
