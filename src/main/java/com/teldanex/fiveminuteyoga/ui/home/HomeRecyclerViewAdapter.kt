/*
 * Binds each HomeItem's drawable into a shared card layout and forwards taps to the MainActivity
 * listener as the bound adapter position.
 */
package com.teldanex.fiveminuteyoga.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.teldanex.fiveminuteyoga.MainActivity
import com.teldanex.fiveminuteyoga.R

class HomeRecyclerViewAdapter(
        private val values: List<HomeContent.HomeItem>, mClickListener: MainActivity.ItemClickListener
) : RecyclerView.Adapter<HomeRecyclerViewAdapter.ViewHolder>() {
    var itemClickListener: MainActivity.ItemClickListener? = null

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.mBanner)
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): ViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.row_card_img, parent, false)
        return ViewHolder(view)
    }

    /**
     * The position is captured when the row is bound and passed to the listener unchanged; with a
     * null listener the tap does nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.img.setImageResource(item.image)

        holder.itemView.setOnClickListener{
            itemClickListener?.onItemClicked(position)
        }
    }
    /**
     * - CONSTRUCTORS
     */
    init {
        this.itemClickListener = mClickListener
    }
    override fun getItemCount(): Int = values.size
    /**
     * Exposes each item's viewType so HomeFragment's span lookup can size rows; onCreateViewHolder
     * ignores it and inflates row_card_img for every type.
     */
    override fun getItemViewType(position: Int): Int = values[position].viewType
}
