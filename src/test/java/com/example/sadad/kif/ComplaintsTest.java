/*
 * Tests the complaints screen opened from the home grid. send picks a type, types a message and
 * taps send, then waits for a new result text. The tests check the result line, its dialog, and
 * the fields the service received for each type. They also check the failure text when the service
 * is unreachable, and that an empty message sends nothing.
 */
package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ComplaintsTest extends FairTestCase {

    /**
     * With an empty message nothing is sent and no result appears, so the helper returns without
     * waiting.
     */
    private static TextView send(InterfacePage page, int choice, String message) {
        ((RadioGroup) page.findViewById(R.id.choose)).check(choice);
        ((EditText) page.findViewById(R.id.message)).setText(message);
        page.findViewById(R.id.send).performClick();
        TextView result = (TextView) page.findViewById(R.id.result);
        // The result stays visible after OK clears its text, so a new result is a new text.
        if (!message.isEmpty()) waitUntil("the result", () -> result.getVisibility() == View.VISIBLE
                && result.getText().length() > 0);
        return result;
    }

    @Test
    public void complaintAndSuggestionAreReceived() throws Exception {
        // The service lives for the whole class, so earlier tests' messages remain; this index
        // marks the first one this test adds.
        int before = service.messages().size();
        InterfacePage page = openInterfacePage();
        openIcon(page, R.string.complaints);
        assertEquals(string(R.string.complaints), page.getSupportActionBar().getTitle());

        TextView result = send(page, R.id.complain, "The north gate was closed");
        // Three strings joined by two spaces each; the unreachable case differs only in its first
        // part.
        String received = string(R.string.corect) + "  " + string(R.string.compalin) + "  " + string(R.string.success);
        assertEquals(received, result.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // button3 is the neutral button; clicking it should clear the result text.
        dialog.findViewById(android.R.id.button3).performClick();
        // Lets the click's work run before the cleared text is checked.
        idle();
        assertEquals("", result.getText().toString());

        send(page, R.id.suggest, "More seats in hall 2");
        // Messages are read by arrival order, so the complaint is at before and the suggestion at
        // before + 1.
        JSONObject complaint = service.messages().get(before);
        JSONObject suggestion = service.messages().get(before + 1);
        // The type goes out as a string, "1" for a complaint and "2" for a suggestion.
        assertEquals("1", complaint.getString("type"));
        assertEquals("The north gate was closed", complaint.getString("topic"));
        assertEquals(string(R.string.compalin), complaint.getString("titele"));
        assertEquals("2", suggestion.getString("type"));
        assertEquals("More seats in hall 2", suggestion.getString("topic"));
    }

    @Test
    public void failedSendIsShownAsNotReceived() {
        InterfacePage page = openInterfacePage();
        openIcon(page, R.string.complaints);
        withServiceUnreachable(() -> {
            TextView result = send(page, R.id.complain, "The north gate was closed");
            assertEquals(string(R.string.nocorect) + "  " + string(R.string.compalin) + "  " + string(R.string.success),
                    result.getText().toString());
        });
    }

    @Test
    public void emptyMessageIsRefusedWithoutACall() {
        int before = service.messages().size();
        InterfacePage page = openInterfacePage();
        openIcon(page, R.string.complaints);
        send(page, R.id.complain, "");
        // The refusal is shown as an error on the message field, and the service count stays
        // unchanged.
        assertNotNull(((EditText) page.findViewById(R.id.message)).getError());
        assertEquals(before, service.messages().size());
    }
}
