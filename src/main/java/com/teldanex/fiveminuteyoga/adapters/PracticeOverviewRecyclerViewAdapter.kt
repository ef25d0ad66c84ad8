package com.teldanex.fiveminuteyoga.adapters

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.teldanex.fiveminuteyoga.DoWorkoutActivity
import com.teldanex.fiveminuteyoga.PracticeOverviewActivity
import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.utils.Funcs
import com.teldanex.fiveminuteyoga.utils.OverviewItem
import com.google.android.material.button.MaterialButton

/**
 * Adapter class to display list of poses in a workout
 * @property mValues Values to display: List<OverviewItem>
 * @property mContext context var
 */
class PracticeOverviewRecyclerViewAdapter(
    private val mValues: List<OverviewItem>,
    private val mContext: Context,
    private val listPos: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Create view holder variables
    inner class ViewHolderPoses(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mAvatarr: ImageView = mView.findViewById(R.id.mAvatarr)
        val txtName: TextView = mView.findViewById(R.id.txtName)
        val txtTitle: TextView = mView.findViewById(R.id.txtTitle)
        val txtTimeEach: TextView = mView.findViewById(R.id.txtTimeEach)
        var mItem: OverviewItem? = null
        override fun toString(): String {
            return super.toString() + " ''"
        }
    }

    inner class ViewHolderTop(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mBtnStart: MaterialButton = mView.findViewById(R.id.mBtnStart)
        var mItem: OverviewItem? = null
        override fun toString(): String {
            return super.toString() + " ''"
        }
    }

    /**
     * create a view holder with either a list item or a button
     * @param  parent
     * @param  viewType differentiates between pose in a workout and a button
     * @return holder view holder depending on a viewtype
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            1 -> {
                // create button
                val mView = LayoutInflater.from(parent.context).inflate(R.layout.item_startworkout, parent, false)
                ViewHolderTop(mView)
            }
            2 -> {
                // create pose text
                val mView = LayoutInflater.from(parent.context).inflate(R.layout.item_practice_overview, parent, false)
                ViewHolderPoses(mView)
            }
            else -> {
                // default to poses if unknown viewType
                val mView = LayoutInflater.from(parent.context).inflate(R.layout.item_practice_overview, parent, false)
                ViewHolderPoses(mView)
            }
        }
        return holder
    }

    /**
     * Must override
     * Sets OnClick action for the start button if viewtype is button
     * Sets poses' views to its information (name, image, title etc..)
     * @param mHolder holder result from onCreateViewHolder
     * @param position index in the list
     */

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {

        // Row 0 is the start button. The cast relies on getItemViewType returning 1 for position
        // 0.
        if (position == 0) // start button
        {
            // cast to button
            val holder : ViewHolderTop = mHolder as ViewHolderTop

            // set start action
            holder.mBtnStart.setOnClickListener {
                val intent = Intent(mContext,DoWorkoutActivity::class.java).apply {
                    // listPos is passed under the "pos" key, so the workout screen knows which
                    // list was chosen.
                    putExtra("pos",listPos)
                }
                // The overview is finished after launching the workout, so going back does not
                // return to it. The cast needs mContext to be PracticeOverviewActivity.
                mContext.startActivity(intent)
                (mContext as PracticeOverviewActivity).finish()
            }

        } else {
            // cast to list item (pose)
            val holder : ViewHolderPoses = mHolder as ViewHolderPoses

            // get current pose using its position in the list
            holder.mItem = mValues[position - 1]

            // populate pose with its details
            holder.txtName.text = holder.mItem!!.name
            // Pose rows are offset by the button row, so position 1 shows mValues[0].
            holder.txtTitle.text = holder.mItem!!.title
            // Every pose shows the same per-pose period, read from Funcs for the context.
            holder.txtTimeEach.text = "${Funcs.getSPWorkoutPeriod(mContext)} Seconds"
            holder.mAvatarr.setImageResource(holder.mItem!!.imageId)
            // imageId must point to an AnimationDrawable resource or this cast throws. The
            // animation is restarted on every bind.
            val frameAnimation = holder.mAvatarr.drawable as AnimationDrawable
            frameAnimation.start()
        }
    }

    /**
     * Size is length of workout +1 (start returnButton)
     * @return size
     */
    override fun getItemCount(): Int {
        // One extra row is added for the start button, so an empty list still shows just the
        // button.
        return mValues.size + 1
    }

    /**
     * Differentiates pose from returnButton
     * @param position index
     * @return viewtype (1= startbutton, 2= poses item)
     */
    override fun getItemViewType(position: Int): Int {
        // Must stay in step with onBindViewHolder's casts: 1 builds ViewHolderTop, 2 builds
        // ViewHolderPoses.
        return when (position) {
            0 -> {
                1 //start workout button
            }
            else -> {
                2 //default pose item
            }
        }
    }
}
