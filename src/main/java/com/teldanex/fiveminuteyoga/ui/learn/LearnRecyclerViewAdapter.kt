/*
 * Binds each LearnItem to a card showing its image, title and name, and starts
 * LearnOverviewActivity when a card is tapped, passing the item's title, name and id as extras.
 * getItemViewType returns the item's own viewType, which LearnFragment's span lookup uses to size
 * cells, while every type still inflates the same row_card_learn layout.
 */
package com.teldanex.fiveminuteyoga.ui.learn

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.teldanex.fiveminuteyoga.LearnOverviewActivity
import com.teldanex.fiveminuteyoga.R

/**
 * [RecyclerView.Adapter] that can display a [LearnContent.LearnItem].
 */
class LearnRecyclerViewAdapter(
        private val values: List<LearnContent.LearnItem>, private val mContext: Context
) : RecyclerView.Adapter<LearnRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_card_learn, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.img.setImageResource(item.image)
        holder.txtPoseName.text = item.title
        holder.txtName.text = item.name
        holder.itemView.setOnClickListener {
            val item = values[position]
            val intent = Intent(mContext, LearnOverviewActivity::class.java)
            intent.putExtra("title", item.title)
            intent.putExtra("name", item.name)
            // The extra named pos carries the item's id, not its adapter position.
            intent.putExtra("pos", item.id)
            mContext.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = values.size


    override fun getItemViewType(position: Int) = values[position].viewType

    /**
     * Looks up the three card views once per holder so that each bind reuses them instead of
     * calling findViewById again.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.mBanner)
        val txtPoseName: TextView = view.findViewById(R.id.txtPoseName)
        val txtName: TextView = view.findViewById(R.id.txtName)
    }

}
