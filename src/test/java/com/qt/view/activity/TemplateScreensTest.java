/*
 * Robolectric tests for the template screens reached through TemplateTabActivity: the catalog tab,
 * with its kind list, template list, long-press menu, add and edit screen, network refresh and
 * pinch zoom, plus the favorites and search tabs. Each screen loads on a background task and hides
 * its progress bar when done, so every step that starts a load is followed by settle before the
 * exposed list fields are read. The from extra TemplateManage opens the managing mode. The intent
 * that SmsNew starts for a pick makes a tap choose a template and return it through
 * AppConfig.chosenTemplate.
 */
package com.qt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TemplateScreensTest {

    /** Waits until the screen's background task has ended (its progress bar is gone). */
    static void settle(View progressBar) throws InterruptedException {
        Settle.until(() -> progressBar.getVisibility() == View.GONE);
    }

    static void click(ListView list, int position) {
        // performItemClick needs the child view, whose index is the adapter position minus the
        // first visible position; the looper is then idled so that dialogs and posted work exist
        // before the caller looks for them.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TemplateTabActivity tabs(String from) {
        Intent intent = new Intent().putExtra("from", from);
        return Robolectric.buildActivity(TemplateTabActivity.class, intent).setup().get();
    }

    static String text(Map row) {
        // Rows of the template lists are maps, with the text under template_content.
        return (String) row.get("template_content");
    }

    @Test
    public void manageListsKindsTypesAndTemplatesCollectsAndTheOtherTabsFindIt() throws Exception {
        TemplateTabActivity tabs = tabs("TemplateManage");
        TemplateCatalogListActivity catalog = (TemplateCatalogListActivity) tabs.getCurrentActivity();
        settle(catalog.progressBar);
        // The first load shows four kinds, and the default kind holds six templates.
        assertEquals(4, catalog.kindListView.getAdapter().getCount());
        assertEquals(6, catalog.messageList.size());
        ListView templates = (ListView) catalog.findViewById(R.id.template_catalog_list_2);

        // a template's 直接发送 opens SmsNew with its text; 删除 asks first
        String first = text((Map) catalog.messageList.get(0));
        click(templates, 0);
        // In the action dialog, item 3 sends, and item 1 deletes after the positive button
        // confirms it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent send = shadowOf(catalog).getNextStartedActivity();
        assertEquals(SmsNew.class.getName(), send.getComponent().getClassName());
        assertEquals(first, send.getStringExtra("template_content"));
        click(templates, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(catalog.progressBar);
        // After the delete reloads the list, five templates remain and the first row is no longer
        // the deleted one.
        assertEquals(5, catalog.messageList.size());
        assertTrue(!first.equals(text((Map) catalog.messageList.get(0))));

        // 节日祝福 has sub-types: they are listed first, with 网络推荐 last
        click(catalog.kindListView, 1);
        assertEquals(5, catalog.messageList.size());
        assertEquals("网络推荐", ((Map) catalog.messageList.get(4)).get("messageTypeValue"));
        click(templates, 0);
        settle(catalog.progressBar);
        assertEquals(3, catalog.messageList.size());

        String chosen = text((Map) catalog.messageList.get(0));
        click(templates, 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the action dialog is 收藏; clicking it saves a favorite in the background and
        // shows a toast on success.
        assertEquals("收藏", menu.getListView().getAdapter().getItem(2));
        shadowOf(menu).clickOnItem(2);
        settle(catalog.progressBar);
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());

        ((RadioButton) tabs.findViewById(R.id.radio_button1)).setChecked(true);
        // Checking a radio button switches the host's current activity to that tab.
        TemplateFavoriteListActivity favorites = (TemplateFavoriteListActivity) tabs.getCurrentActivity();
        settle(favorites.progressBar);
        assertEquals(chosen, text((Map) favorites.items.get(0)));

        ((RadioButton) tabs.findViewById(R.id.radio_button2)).setChecked(true);
        TemplateSearchActivity search = (TemplateSearchActivity) tabs.getCurrentActivity();
        ((EditText) search.findViewById(R.id.search_template_key)).setText("枫树");
        search.findViewById(R.id.btn_templateSearch).performClick();
        settle(search.progressBar);
        // One template matches the key, and the toast reports that count.
        assertEquals(1, search.results.size());
        assertEquals("查询到1条模板！", ShadowToast.getTextOfLatestToast());

        // a second search with fewer rows: until its result is delivered, the list and its adapter
        // agree (a layout in between would otherwise ask for rows that are gone)
        ListView found = (ListView) search.findViewById(R.id.template_search_list);
        ((EditText) search.findViewById(R.id.search_template_key)).setText("无此关键字");
        search.findViewById(R.id.btn_templateSearch).performClick();
        // Sleeping lets the background search finish without running the main looper, so its
        // result is still undelivered when the list and adapter counts are compared.
        Thread.sleep(200);
        assertEquals(found.getCount(), found.getAdapter().getCount());
        // Idling the looper for 100 ms delivers the posted result; the empty list and its toast
        // are checked after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle(search.progressBar);
        assertEquals(0, found.getCount());
        assertEquals("没有搜索到和关键字相匹配的模板！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseHandsTheTemplateBackToTheNewMessage() throws Exception {
        // SmsNew's template button starts the picker for a result, and that same intent then opens
        // the tabs in choosing mode.
        SmsNew smsNew = Robolectric.buildActivity(SmsNew.class).setup().get();
        smsNew.findViewById(R.id.btn_seltemplate).performClick();
        Intent choose = shadowOf(smsNew).getNextStartedActivityForResult().intent;

        TemplateTabActivity tabs = Robolectric.buildActivity(TemplateTabActivity.class, choose).setup().get();
        TemplateCatalogListActivity catalog = (TemplateCatalogListActivity) tabs.getCurrentActivity();
        settle(catalog.progressBar);
        String chosen = text((Map) catalog.messageList.get(0));
        click((ListView) catalog.findViewById(R.id.template_catalog_list_2), 0);
        // In choosing mode a tap stores the text in AppConfig.chosenTemplate instead of opening
        // the action menu.
        assertEquals(chosen, AppConfig.chosenTemplate);
        // the tab finishes; on a phone that also closes the tabs (the host here leaves a tab no parent)
        assertTrue(catalog.isFinishing());

        // The result is RESULT_OK with no data, so SmsNew takes the choice from
        // AppConfig.chosenTemplate into its body.
        shadowOf(smsNew).receiveResult(choose, Activity.RESULT_OK, null);
        assertEquals(chosen, ((EditText) smsNew.findViewById(R.id.et_sms_new)).getText().toString());
    }

    @Test
    public void addAndEditSaveTheTemplate() throws Exception {
        TemplateTabActivity tabs = tabs("TemplateManage");
        TemplateCatalogListActivity catalog = (TemplateCatalogListActivity) tabs.getCurrentActivity();
        settle(catalog.progressBar);
        catalog.findViewById(R.id.btn_addtemplate).performClick();
        TemplateEditActivity add = Robolectric.buildActivity(TemplateEditActivity.class,
                shadowOf(catalog).getNextStartedActivity()).setup().get();
        EditText message = (EditText) add.findViewById(R.id.template_message);
        message.setText("周五下午三点开会");
        // The cursor is moved to the end, so #sign# is inserted after the text.
        message.setSelection(message.length());
        add.findViewById(R.id.btn_insertsign).performClick();
        assertEquals("周五下午三点开会#sign#", message.getText().toString());
        assertEquals("118/1", ((TextView) add.findViewById(R.id.curwordslenview)).getText().toString());
        add.findViewById(R.id.btn_add).performClick();
        // Adding a template returns to the tabs by starting TemplateTabActivity.
        assertEquals(TemplateTabActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        // Reloading kind 0 with type -1 lists the new template first, and its messageSource marks
        // it as user-made.
        catalog.loadMessages("0", "-1", true);
        settle(catalog.progressBar);
        Map row = (Map) catalog.messageList.get(0);
        assertEquals("周五下午三点开会#sign#", text(row));
        assertEquals("user", row.get("messageSource"));

        click((ListView) catalog.findViewById(R.id.template_catalog_list_2), 0);
        // Item 0 of the action dialog opens the edit screen for the row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TemplateEditActivity edit = Robolectric.buildActivity(TemplateEditActivity.class,
                shadowOf(catalog).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.template_message)).setText("周五下午四点开会");
        // Saving writes the new content and sets isEdited to 1 in catalog_message; DatabaseManager
        // reads both back directly.
        edit.findViewById(R.id.btn_save).performClick();
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        Cursor c = db.query("catalog_message", new String[] { "content", "isEdited" }, "_id=?",
                new String[] { (String) row.get("id") }, null, null);
        c.moveToFirst();
        assertEquals("周五下午四点开会", c.getString(0));
        assertEquals("1", c.getString(1));
        c.close();
        db.close();
    }

    // a new template keeps the chosen type only in a kind that has types (AppConfig.featureFlags)
    @Test
    public void newTemplateKeepsItsTypeOnlyInAKindWithTypes() {
        // Kind 1 has types and kind 3 has none; each pass first picks kind 1 and type 2, then
        // switches to the kind under test.
        for (int kind : new int[] { 1, 3 }) {
            // as 新增 opens it from the catalog
            TemplateEditActivity add = Robolectric.buildActivity(TemplateEditActivity.class, new Intent()
                    .putExtra("from", "TemplateManage").putExtra("selTab", "catalog")
                    .putExtra("kindType", "0").putExtra("messageType", "-1")).setup().get();
            Spinner kinds = (Spinner) add.findViewById(R.id.spinner_Kind);
            Spinner types = (Spinner) add.findViewById(R.id.spinner_Type);
            kinds.setSelection(1);
            // Spinner selections reach their listeners through posted work, so the looper is idled
            // after each one before the next.
            shadowOf(Looper.getMainLooper()).idle();
            types.setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
            kinds.setSelection(kind);
            shadowOf(Looper.getMainLooper()).idle();
            // The type spinner is hidden for a kind without types.
            assertEquals(kind == 1 ? View.VISIBLE : View.GONE, types.getVisibility());
            ((EditText) add.findViewById(R.id.template_message)).setText("模板" + kind);
            add.findViewById(R.id.btn_add).performClick();
        }
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        Cursor c = db.query("catalog_message", new String[] { "kindType", "messageType" }, "messageSource=?",
                new String[] { "user" }, null, "_id");
        StringBuilder saved = new StringBuilder();
        while (c.moveToNext())
            saved.append(c.getString(0)).append('#').append(c.getString(1)).append(';');
        c.close();
        db.close();
        // Rows in _id order read kind#type: kind 1 keeps type 2, and kind 3 falls back to -1.
        assertEquals("1#2;3#-1;", saved.toString());
    }

    @Test
    public void networkKindFetchesRecommendedTemplatesAndRefreshFetchesTheRest() throws Exception {
        // The kind tapped below loads from server.Server, so the server must be running before the
        // tabs load.
        server.Server.ensureStarted();
        TemplateTabActivity tabs = tabs("TemplateManage");
        TemplateCatalogListActivity catalog = (TemplateCatalogListActivity) tabs.getCurrentActivity();
        settle(catalog.progressBar);
        // 娱乐 is named in AppConfig.mappingRules: its templates come from the server
        click(catalog.kindListView, 3);
        settle(catalog.progressBar);
        // The first fetch brings ten rows, each with the source sp1.
        assertEquals(10, catalog.messageList.size());
        assertEquals("sp1", ((Map) catalog.messageList.get(0)).get("messageSource"));

        catalog.refreshButton.performClick();
        settle(catalog.progressBar);
        // Refresh appends two rows; the next refresh adds none, shows the no-more toast and leaves
        // the button enabled.
        assertEquals(12, catalog.messageList.size());

        catalog.refreshButton.performClick();
        settle(catalog.progressBar);
        assertEquals(12, catalog.messageList.size());
        assertEquals("暂时没有更多新的网络模板了！", ShadowToast.getTextOfLatestToast());
        assertTrue(catalog.refreshButton.isEnabled());

        // offline: the stored ones stay, and it says so
        shadowOf((ConnectivityManager) catalog.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        catalog.refreshButton.performClick();
        settle(catalog.progressBar);
        assertEquals("网络无法连通, 请检查网络设置！", ShadowToast.getTextOfLatestToast());
        assertEquals(12, catalog.messageList.size());
    }

    @Test
    public void onAShortScreenATapStillChoosesAKind() throws Exception {
        TemplateCatalogListActivity catalog = (TemplateCatalogListActivity) tabs("TemplateManage").getCurrentActivity();
        settle(catalog.progressBar);
        ListView kinds = catalog.kindListView;
        // Sizing the list to two rows' height leaves two children, so the click must map position
        // 1 onto a visible child.
        int twoRows = 2 * kinds.getChildAt(0).getHeight();
        kinds.measure(View.MeasureSpec.makeMeasureSpec(kinds.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(twoRows, View.MeasureSpec.EXACTLY));
        kinds.layout(0, 0, kinds.getWidth(), twoRows);
        assertEquals(2, kinds.getChildCount());
        click(kinds, 1);
        assertEquals("网络推荐", ((Map) catalog.messageList.get(4)).get("messageTypeValue"));
    }

    /**
     * Builds an event with one pointer for each x, ids counting up from 0, all at y 100, through
     * the full form of MotionEvent.obtain.
     */
    static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchEnlargesTheListTextAndSwallowsTheClickEndingIt() throws Exception {
        TemplateTabActivity tabs = tabs("TemplateManage");
        TemplateCatalogListActivity catalog = (TemplateCatalogListActivity) tabs.getCurrentActivity();
        settle(catalog.progressBar);
        ListView templates = (ListView) catalog.findViewById(R.id.template_catalog_list_2);

        // two fingers 100 px apart spread to 200 px, then lift
        catalog.touchListener.onTouch(templates, touch(MotionEvent.ACTION_DOWN, 100));
        // Shifting 1 by ACTION_POINTER_INDEX_SHIFT puts pointer index 1 into the action, so this
        // is the second finger going down.
        catalog.touchListener.onTouch(templates, touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        // The move carries both pointers, so the listener can compare their new spacing with the
        // spacing at the second finger's down.
        catalog.touchListener.onTouch(templates, touch(MotionEvent.ACTION_MOVE, 100, 300));
        catalog.touchListener.onTouch(templates, touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
        Settle.until(() -> catalog.resumed); // DelayedZoomThread's word to ZoomStateHandler

        SharedPreferences sizes = catalog.getSharedPreferences("MiSMS_FONT_SIZE", 0);
        // Sizes are stored per layout and view id, with the two resource ids joined as text for
        // the key: the content grows to 18 and the source line to 16.
        assertEquals(18, sizes.getInt(R.layout.template_catalog_list_2_item + "" + R.id.tv_typeOrContent, 0));
        assertEquals(16, sizes.getInt(R.layout.template_catalog_list_2_item + "" + R.id.tv_messageSource, 0));
        // The visible row already uses the new size.
        assertEquals(18f, ((TextView) templates.getChildAt(0).findViewById(R.id.tv_typeOrContent)).getTextSize(), 0.01);

        click(templates, 0);
        // The first tap after the pinch is swallowed, so no dialog appears; the next tap opens the
        // 操作 menu.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        click(templates, 0);
        assertEquals("操作", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
