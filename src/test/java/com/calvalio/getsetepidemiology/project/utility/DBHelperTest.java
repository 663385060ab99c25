/*
 * Checks DBHelper against a Robolectric application context. One test inserts a patient row
 * through a raw writable database and reads it back through the helper's static and instance query
 * methods. The other drops PATIENT_TABLE and expects isTableExists to rebuild it empty while
 * LOGIN_TABLE keeps its row.
 */
package com.calvalio.getsetepidemiology.project.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void createsItsTablesThenStoresAndReadsAPatientRow() {
        // Before any insert, the helper is expected to answer null for the empty table, not an
        // empty result.
        assertNull(DBHelper.getTableData(context, DBHelper.PATIENT_TABLE));

        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        ContentValues patient = new ContentValues();
        patient.put(DBHelper.id, "P-17");
        patient.put(DBHelper.first_Name, "Ravi");
        patient.put(DBHelper.last_Name, "Kumar");
        patient.put(DBHelper.mobile_Verified, "true");
        db.insert(DBHelper.PATIENT_TABLE, null, patient);
        db.close();

        assertEquals(1, DBHelper.getCount(context, DBHelper.PATIENT_TABLE));
        List<String> names = new DBHelper(context).getColumnDataFromQueryList(context,
                "SELECT firstname || ' ' || lastname FROM PATIENT_TABLE WHERE id = 'P-17'");
        assertEquals(Arrays.asList("Ravi Kumar"), names);
        // getRecord returns one String array per row, so [0] is the only row; emailVerified is
        // never put above, so its "false" must come from the table's own default.
        String[] flags = new DBHelper(context).getRecord("SELECT mobileVerified, emailVerified FROM PATIENT_TABLE", context)[0];
        assertEquals(Arrays.asList("true", "false"), Arrays.asList(flags));
    }

    @Test
    public void isTableExistsRecreatesOnlyATableThatIsMissing() {
        // Opens and closes a writable database first, so the tables exist before executeQuery
        // inserts a row and drops a table.
        new DBHelper(context).getWritableDatabase().close();
        assertTrue(DBHelper.executeQuery(context, "INSERT INTO LOGIN_TABLE (userName) VALUES ('asha.rao')"));
        assertTrue(DBHelper.executeQuery(context, "DROP TABLE PATIENT_TABLE"));

        // Only the dropped table may be recreated; the LOGIN_TABLE count of 1 below shows the
        // existing table was left as it was.
        new DBHelper(context).isTableExists(context);

        assertEquals(0, DBHelper.getCount(context, DBHelper.PATIENT_TABLE));
        assertEquals(1, DBHelper.getCount(context, DBHelper.LOGIN_TABLE));
    }
}
