/*
 * Shows the saved history in a vertical list. onCreateView inflates the layout, gives the
 * RecyclerView a linear layout manager and starts a background task. That task opens the Room
 * database off the main thread, reads all history rows and closes the database. Back on the main
 * thread it sets a history adapter when rows exist, or an empty-state adapter otherwise.
 * recyclerView is the shared state, and it must be assigned before the task runs.
 */
package com.teldanex.fiveminuteyoga.ui.profile

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.adapters.EmptyHistoryRecyclerViewAdapter
import com.teldanex.fiveminuteyoga.adapters.HistoryRecyclerViewAdapter
import com.teldanex.fiveminuteyoga.history.AppDatabase
import com.teldanex.fiveminuteyoga.history.HistoryEntity

class ProfileFragment : Fragment() {
    var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Initialisation de la vue principale
        val view = inflater.inflate(R.layout.fragment_recycler_view, container, false)
        val context = view.context

        // Configuration de la RecyclerView
        recyclerView = view.findViewById<RecyclerView>(R.id.list)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        // Runs after recyclerView is assigned so that onPostExecute can dereference it, and runs
        // in the background because Room rejects queries on the main thread by default.
        GetHistoryFromDBTask(context).execute();

        return view
    }
    /**
     * Inner so it can reach the fragment's recyclerView; the String params are never read.
     */
    private inner class GetHistoryFromDBTask(val cxt:Context) : AsyncTask<String, Void,  List<HistoryEntity>>() {
        override fun doInBackground(vararg params: String): List<HistoryEntity> {
            return historysFromDb()
        }

        override fun onPostExecute(result: List<HistoryEntity>) {
            // Both checks test the same thing, so an empty list always gets the empty-state
            // adapter.
            if (result.isNotEmpty() && result.count() > 0) {
                recyclerView!!.adapter = HistoryRecyclerViewAdapter(cxt, result)
            }else{
                recyclerView!!.adapter = EmptyHistoryRecyclerViewAdapter(cxt)
            }

        }

        /**
         * Builds a new database instance on each call and closes it once getAll has returned; the
         * loop only logs each row's planName.
         */
        private fun historysFromDb(): List<HistoryEntity> {
            val db = Room.databaseBuilder(
                cxt,
                AppDatabase::class.java,
                AppDatabase.DATABASE_NAME
            ).build()

            val historyDao = db.getHistoryDao()
            val selectRes = historyDao.getAll()
            db.close()
            Log.d("=====", "=======selectRes getHistorysFromDb:" + selectRes.size)
            for (history in selectRes) {
                Log.d("=====", "=======selectRes getPlanName:" + history.planName)
            }
            return selectRes
        }
    }
}
