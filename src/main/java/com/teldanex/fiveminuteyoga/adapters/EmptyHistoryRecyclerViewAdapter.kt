/*
 * Shows one tappable image in a RecyclerView as the empty-history row. Tapping it casts the
 * constructor context to MainActivity and calls its listener with 0, so the adapter only reacts to
 * taps when it is built with that activity.
 */
package com.teldanex.fiveminuteyoga.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.teldanex.fiveminuteyoga.MainActivity
import com.teldanex.fiveminuteyoga.R

/**
 * Adapter class for displaying emtpy history
 */
class EmptyHistoryRecyclerViewAdapter(private val cxt: Context) : RecyclerView.Adapter<EmptyHistoryRecyclerViewAdapter.ViewHolder>() {
    
    // create view holder variable
    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        var mImage : ImageView
        init {
            mImage = mView.findViewById(R.id.mImage)
        }

    }

    /**
     * must override 
     * @param  parent
     * @param  viewType
     * @return
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mView = LayoutInflater.from(parent.context).inflate(R.layout.item_empty_history, parent, false)
        return ViewHolder(mView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.mImage.setOnClickListener {
            // If the cast or the listener call throws, the exception is only printed and the tap
            // has no effect.
            try {
                (cxt as MainActivity).listener.onItemClicked(0)
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The list always holds exactly this one row, so binding only ever sees position 0.
     */
    override fun getItemCount(): Int = 1

}
