/*
 * Shows a sign-out confirmation; on yes it signs the account out, deletes the stored profile rows
 * with raw SQL and has Room recheck its tables.
 */
package com.dalrorix.app.homepage.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.useraccountmanager.UserAccountManager
import ir.jalvetix.R

/** Asks the user to confirm signing out; a yes forgets the session and the stored profile. */
class LoginDialog(private val context: Context) {

    fun showDialog() {
        AlertDialog.Builder(context)
            .setMessage(R.string.sign_out_question)
            .setPositiveButton(R.string.sign_out_yes) { _, _ ->
                UserAccountManager.signOut()
                // Raw SQL goes around Room's change tracking, so the refresh on the next line is
                // what makes observers of user_profile query it again.
                AppDatabase.getInstance().openHelper.writableDatabase.execSQL("DELETE FROM user_profile")
                AppDatabase.getInstance().invalidationTracker.refreshVersionsAsync()
            }
            .setNegativeButton(R.string.sign_out_no, null)
            .show()
    }
}
