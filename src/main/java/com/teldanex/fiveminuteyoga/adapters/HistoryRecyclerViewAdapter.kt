package com.teldanex.fiveminuteyoga.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.history.HistoryEntity

/**
 * Adapter class for displaying historical workouts with a summary
 * @property mValues Values to display: List<HistoryEntity>
 */
class HistoryRecyclerViewAdapter(
    private val mContext: Context,
    private val mValues: List<HistoryEntity>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // create view holder for summary and historical workouts

    inner class ViewHolderHistory(val mView: View) : RecyclerView.ViewHolder(mView) {
        val txtPlanName: TextView = mView.findViewById(R.id.txtPlanName)
        val txtNumWorkouts: TextView = mView.findViewById(R.id.txtNumWorkouts)
        val txtDateTime: TextView = mView.findViewById(R.id.txtDateTime)
        var mItem: HistoryEntity? = null

        override fun toString(): String {
            return super.toString() + " ''"
        }
    }

    inner class ViewHolderSummary(val mView: View) : RecyclerView.ViewHolder(mView) {
        val txtDuration: TextView = mView.findViewById(R.id.txtDuration)
        val txtNumWorkouts: TextView = mView.findViewById(R.id.txtNumWorkouts)
        val txtCalories: TextView = mView.findViewById(R.id.txtCalories)

    }

    /**
     * must override
     * @param  parent
     * @param  viewType differentiate between summary and workouts
     * @return
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                // inflate view for summary
                val mView = LayoutInflater.from(parent.context).inflate(R.layout.item_history_summary, parent, false)
                ViewHolderSummary(mView)
            }
            2 -> {
                // inflate view for historical workouts
                val mView = LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false)
                ViewHolderHistory(mView)
            }
            else -> {
                // inflate view for historical workouts
                val mView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false)
                ViewHolderHistory(mView)
            }
        }
    }

    /**
     * Must override
     * called everytime every time a view holder needs to be populated with data
     * @param mHolder  inflated view
     * @param position index of current item in the list
     */
    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        // Row 0 is always the summary. The cast holds only because getItemViewType gives 1 for
        // position 0 and onCreateViewHolder builds a ViewHolderSummary for 1.
        if (position == 0) {
            val holder : ViewHolderSummary = mHolder as ViewHolderSummary
            // get statistics for all workouts
            var totalSecondsAllTime = 0
            if (mValues != null) {
                // durationMillis values are summed and then treated as seconds by the formatting
                // below. An empty list leaves the total at 0, which shows "00Min".
                for (i in 0..mValues.size - 1){
                  totalSecondsAllTime += mValues[i].durationMillis
                }
            }

            // format time statistics depending on how large it is
            val numMins = totalSecondsAllTime / 60
            val numSecs = totalSecondsAllTime % 60
            var durationTxt = ""
            // Hours appear only above 60 minutes. 3725 gives 62 min, shown as "1Hr" and "02Min" on
            // two lines, while exactly 3600 shows "60Min".
            if (numMins > 60){
                val numHrs = (numMins / 60)
                val strMins = String.format("%02d", numMins % 60)
                durationTxt = """
     ${numHrs}Hr 
     ${strMins}Min
     """.trimIndent()
            }
            else if (numSecs == 0)
            {
                // A whole number of minutes drops the seconds part, so 120 shows "02Min".
                durationTxt = String.format("%02d", numMins) + "Min"
            }
            else {
                val strMins = String.format("%02d", numMins)
                val strSecs = String.format("%02d", numSecs)
                durationTxt = """
     ${strMins}Min 
     ${strSecs}Sec
     """.trimIndent()
            }

            // Calories are 3.7 per minute of the total. 300 seconds gives 5 * 3.7, shown as
            // "18.50".
            val caloriesPerMin = 3.7
            val totalCaloriesAllTime =
                (totalSecondsAllTime.toFloat() / 60) * caloriesPerMin

            // load data into the view
            if (mValues != null) {
                // When mValues is null the count text is left as it was, but getItemCount is then
                // 0, so no summary row is bound.
                holder.txtNumWorkouts.text = mValues.size.toString()+"\n     Sets"
            }
            holder.txtDuration.text = durationTxt
            holder.txtCalories.text = String.format("%.2f",totalCaloriesAllTime) + "\n Calories"

        } else {
            val holder : ViewHolderHistory = mHolder as ViewHolderHistory

            // get current historical item
            holder.mItem = mValues?.get(position - 1)
            // Data rows are shifted one down by the summary row, so position 1 shows mValues[0].
            val totalSeconds = holder.mItem?.durationMillis


            // format duration statistics
            val numMins = (totalSeconds!! / 60)
            val numSecs = (totalSeconds % 60)

            val strMins = String.format("%02d", numMins)
            val strSecs = String.format("%02d", numSecs)
            var durationTxt = "$strMins" + "Min"
            // Seconds are added only when nonzero: 125 gives "02Min: 05Sec", 120 gives "02Min".
            if (numSecs != 0){
                durationTxt = "$strMins" + "Min: " + "$strSecs" + "Sec"
            }

            val caloriesPerMin = 3.7
            // Uses the same 3.7 per minute rate as the summary, so one row's figure matches its
            // share of the total.
            val totalCalories =
                (totalSeconds.toFloat() / 60) * caloriesPerMin

            // load data into view
            holder.txtPlanName.text = holder.mItem?.planName
            holder.txtNumWorkouts.text = holder.mItem?.numWorkouts.toString() + " Workouts, $durationTxt, " + "" + String.format("%.2f",totalCalories) + " Calories"

            holder.txtDateTime.text = holder.mItem?.date.toString() + ", " + holder.mItem?.time

            holder.mView.setOnClickListener {
            }
        }
    }

    /**
     * Returns length of data+1 (summary counts as 1 item)
     * @return size+1
     */
    override fun getItemCount(): Int {
        // A null list shows nothing at all. An empty list still shows the summary row, making the
        // count size + 1.
        return mValues?.let { it.size + 1 } ?: 0
    }

    /**
     * Differentiates whether item is a summary or a historical workout
     * @param position current item at specific index
     * @return viewtype int
     */
    override fun getItemViewType(position: Int): Int {
        // Must stay in step with onBindViewHolder, which casts row 0 to ViewHolderSummary and
        // every other row to ViewHolderHistory.
        return if (position == 0) {
            1 // summary view
        } else {
            2 // default view
        }
    }

}
