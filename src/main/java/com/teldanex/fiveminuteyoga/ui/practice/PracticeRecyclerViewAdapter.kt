/*
 * Binds each PracticeItem's banner image to a card and routes taps through a premium gate before
 * opening PracticeOverviewActivity. openPracticeActivity builds an intent carrying the tapped
 * position and either starts it directly or passes it to showChooserPremium. That method starts
 * the intent when Funcs reports a purchase, and sends the user to NoNetworkActivity when Funcs
 * reports no connection. Otherwise it shows a dialog offering a rewarded ad, a purchase screen or
 * closing.
 */
package com.teldanex.fiveminuteyoga.ui.practice

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.teldanex.fiveminuteyoga.NoNetworkActivity
import com.teldanex.fiveminuteyoga.PracticeOverviewActivity
import com.teldanex.fiveminuteyoga.PurchaseActivity
import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.utils.AdUtils
import com.teldanex.fiveminuteyoga.utils.Funcs
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * [RecyclerView.Adapter] that can display a [PracticeContent.PracticeItem].
 */
class PracticeRecyclerViewAdapter(
        private val values: List<PracticeContent.PracticeItem>
        , private val mContext: Context
) : RecyclerView.Adapter<PracticeRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_card_img, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.img.setImageResource(item.image)
        holder.itemView.setOnClickListener {
            // The listener passes the adapter position, which matches the item id because
            // PracticeContent numbers its items 0 to 9 in list order.
            openPracticeActivity(position, PracticeOverviewActivity::class.java)
        }
    }

    override fun getItemCount(): Int = values.size

    override fun getItemViewType(position: Int) = values[position].viewType

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.mBanner)
    }

    /**
     * For example, tapping position 4 starts the overview at once, while position 7 goes through
     * showChooserPremium.
     */
    private fun openPracticeActivity(position: Int, cls: Class<*>) {
        // Positions 3, 5, 7, 8 and 9 are premium content
        when (position) {
            3, 5, 7, 8, 9 -> {
                val mIntent = Intent(mContext, cls)
                mIntent.putExtra("pos", position)
                showChooserPremium(mContext, mIntent)
            }
            else -> {
                val mIntent = Intent(mContext, cls)
                mIntent.putExtra("pos", position)
                mContext.startActivity(mIntent)
            }
        }
    }

    private fun showChooserPremium(mContext: Context, mIntent: Intent) {
        if (Funcs.getSPrefIsInappPurchased(mContext)) {
            mContext.startActivity(mIntent)
        } else {
            if (!Funcs.hasNetworkConnection(mContext)) {
                mContext.startActivity(Intent(mContext, NoNetworkActivity::class.java))
            } else {
                // mContext must be an AppCompatActivity: any other Context makes this cast throw
                // ClassCastException, and the smart cast it gives lets the next lines use
                // layoutInflater and isFinishing.
                val alertDialogBuilder = MaterialAlertDialogBuilder(mContext as AppCompatActivity)
                val myInflater = mContext.layoutInflater
                // Inflated with no parent because the dialog supplies its own container through
                // setView.
                val myView: View = myInflater.inflate(R.layout.break_window, null, false)
                val btnVideo = myView.findViewById<ImageView>(R.id.btnVideo)
                val btnBuy = myView.findViewById<ImageView>(R.id.btnPurcase)
                val btnClose = myView.findViewById<ImageView>(R.id.btnClose)
                alertDialogBuilder.setView(myView)
                alertDialogBuilder.setCancelable(true)
                val mAlertDialog = alertDialogBuilder.create()
                btnClose.setOnClickListener {
                    mAlertDialog.dismiss()
                }
                btnVideo.setOnClickListener {
                    // The target intent is handed to AdUtils.showRewardedAd so that code can start
                    // it, and the dialog closes right after the call.
                    AdUtils.showRewardedAd(mContext, mIntent)
                    mAlertDialog.dismiss()
                }
                btnBuy.setOnClickListener {
                    mContext.startActivity(Intent(mContext, PurchaseActivity::class.java))
                    mAlertDialog.dismiss()
                }
                // The dialog is shown only while the activity is not finishing, so no window is
                // attached to an activity that is closing.
                if (!mContext.isFinishing) {
                    mAlertDialog.show()
                }

            }
        }
    }
}
