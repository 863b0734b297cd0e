/*
 * Registers a user on this device. onCreate binds the three text fields, the gender group and a
 * DBhelper, and routes the send button to onClick. onClick checks every input, inserts the user,
 * and takes the new row's id by reading back all users. It then saves the login and that id and
 * replaces itself with InterfacePage. A blank field, a missing gender choice or a failed insert
 * leaves the screen open with nothing stored.
 */
package com.example.sadad.kif;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * First-run registration: stores the user on this device and keeps the e-mail as "login" and the
 * user's row id as "id" in the "privateData" preferences.
 */
public class Home extends AppCompatActivity implements View.OnClickListener {
    EditText name, phone, email;
    RadioGroup gender;
    DBhelper dBhelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        email = (EditText) findViewById(R.id.email);
        gender = (RadioGroup) findViewById(R.id.gender);
        dBhelper = new DBhelper(this);
        findViewById(R.id.send).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every field is checked before returning, so all blank fields are marked at once, not
        // only the first one found.
        boolean complete = true;
        for (EditText field : new EditText[]{name, phone, email}) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError("");
                complete = false;
            }
        }
        // -1 is what RadioGroup reports when no button is checked; the error is shown on the
        // female button.
        if (gender.getCheckedRadioButtonId() == -1) {
            ((RadioButton) findViewById(R.id.female)).setError("");
            complete = false;
        }
        if (!complete)
            return;
        String login = email.getText().toString().trim();
        // Any checked button other than R.id.male is stored as 2, so female gives 2 and male gives
        // 1.
        int genderValue = gender.getCheckedRadioButtonId() == R.id.male ? 1 : 2;
        if (dBhelper.InsertUser(name.getText().toString().trim(), phone.getText().toString().trim(), login, genderValue)) {
            Cursor res = dBhelper.getAllUsers();
            int id = 0;
            // id ends at the first column of the last row the cursor returns, and stays 0 if there
            // are none. HomeTest expects it to be the row just inserted: 1 for the first user, 2
            // for the second.
            while (res.moveToNext())
                id = res.getInt(0);
            res.close();
            SharedPreferences.Editor editor = getSharedPreferences("privateData", Context.MODE_PRIVATE).edit();
            // commit() writes before returning, so InterfacePage can read these values as soon as
            // it starts.
            editor.putString("login", login).putInt("id", id).commit();
            startActivity(new Intent(this, InterfacePage.class));
            // Finishing drops registration from the back stack, so Back from InterfacePage does
            // not return here.
            finish();
        }
    }
}
