/*
 * Checks that a request's toString yields JSON holding a cmd, the session token and a params
 * object, and that request and category objects come back with the same field values after a
 * Parcel write and read. Every Parcel check goes through roundTrip, which also fails when the
 * writing and reading code of a class use different numbers of bytes. Robolectric supplies the
 * Android Parcel and the application instance that holds the token.
 */
package com.melberex.rescue.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melberex.rescue.MyApplication;
import com.melberex.rescue.entities.request.BatGetDictsItemList;
import com.melberex.rescue.entities.request.QueryCaseBaseInfoByMultipleStatus;
import com.melberex.rescue.entities.request.QueryJisTaskCountList;
import com.melberex.rescue.entities.response.CategoryResp;
import com.melberex.rescue.ui.appupdate.ReqAppVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Request JSON from BaseReq, and the Parcelable round trips. */
@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

    /**
     * Writes value into a pooled Parcel, rewinds it and reads a new object back with the given
     * creator, returning that copy so callers can compare its fields with what they set.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; without the rewind the creator would
        // start reading past everything written.
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        // Position equal to size means the read consumed exactly the bytes written, so a field
        // that is written but not read back fails here.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return back;
    }

    @Test
    public void requestJsonCarriesCmdFromTheClassNameTheTokenAndParams() {
        // The token changes between building and printing the request, yet the JSON carries tok-1:
        // the token is taken when the request is constructed, not when toString runs.
        MyApplication.getInstance().setToken("tok-1");
        BatGetDictsItemList request = new BatGetDictsItemList();
        MyApplication.getInstance().setToken("tok-2");
        JsonObject json = JsonParser.parseString(request.toString()).getAsJsonObject();
        // cmd is the simple class name with its first letter lowered, BatGetDictsItemList giving
        // batGetDictsItemList.
        assertEquals("batGetDictsItemList", json.get("cmd").getAsString());
        assertEquals("tok-1", json.get("token").getAsString());
        // Five dictionary types and active 1 come from the request's own defaults; the test never
        // sets them.
        assertEquals(5, json.getAsJsonObject("params").getAsJsonArray("dictTypes").size());
        assertEquals(1, json.getAsJsonObject("params").get("active").getAsInt());

        QueryJisTaskCountList count = new QueryJisTaskCountList();
        // setCmd replaces the name-derived cmd; the token is tok-2 because this request is built
        // after the second setToken.
        count.setCmd("custom");
        json = JsonParser.parseString(count.toString()).getAsJsonObject();
        assertEquals("custom", json.get("cmd").getAsString());
        assertEquals("tok-2", json.get("token").getAsString());
        assertEquals(10, json.getAsJsonObject("params").get("maxSize").getAsInt());
    }

    @Test
    public void categoriesSurviveAParcel() {
        // One object of each nested type, so a single round trip runs the parcel code of all of
        // them.
        CategoryResp.CustCategoryEntity cust = new CategoryResp.CustCategoryEntity();
        cust.setNewsType(3);
        cust.setNewsSort(2);
        cust.setSelected(true);
        cust.setId("201");
        cust.setName("交通安全");
        cust.setSecond_keyword("事故");
        CategoryResp.HotModule hot = new CategoryResp.HotModule();
        hot.setTag_id("101");
        hot.setTag_name("国庆出行");
        hot.setNewsSort(4);
        CategoryResp.Module module = new CategoryResp.Module();
        module.setId("3");
        module.setModule_flag("4");
        module.setType("1");
        CategoryResp.ModuleKeywords keywords = new CategoryResp.ModuleKeywords();
        keywords.setModuleKeywords("治安 环保");
        CategoryResp.SysCategory sys = new CategoryResp.SysCategory();
        sys.setModules(Collections.singletonList(module));
        sys.setModuleKeywords(keywords);
        CategoryResp.CategoryList list = new CategoryResp.CategoryList();
        list.setFocus(Collections.singletonList(cust));
        list.setHotModule(Collections.singletonList(hot));
        list.setSysModule(sys);

        CategoryResp.CategoryList back = roundTrip(list, CategoryResp.CategoryList.CREATOR);
        CategoryResp.CustCategoryEntity custBack = back.getFocus().get(0);
        // Eight getters packed into one list are compared in one assertion; uid and first_keyword
        // were never set and must come back null, not empty.
        assertEquals(Arrays.asList(3, 2, true, "201", null, "交通安全", null, "事故"), Arrays.asList(custBack.getNewsType(),
                custBack.getNewsSort(), custBack.isSelected(), custBack.getId(), custBack.getUid(), custBack.getName(),
                custBack.getFirst_keyword(), custBack.getSecond_keyword()));
        assertEquals("国庆出行", back.getHotModule().get(0).getTag_name());
        assertEquals("101", back.getHotModule().get(0).getTag_id());
        // The hot module's newsSort was set to 4 but reads back 0: its parcel form does not carry
        // newsSort, and the test pins that.
        assertEquals(0, back.getHotModule().get(0).getNewsSort());
        assertEquals("4", back.getSysModule().getModules().get(0).getModule_flag());
        assertEquals("1", back.getSysModule().getModules().get(0).getType());
        assertEquals("治安 环保", back.getSysModule().getModuleKeywords().getModuleKeywords());

        CategoryResp.NewsCategory category = new CategoryResp.NewsCategory(3, true, "201", "1", "交通安全", "交通 道路", "事故");
        category.setNewsSort(7);
        CategoryResp.NewsCategoryList categories = new CategoryResp.NewsCategoryList();
        categories.setNewsCategories(Collections.singletonList(category));
        CategoryResp.NewsCategory categoryBack = roundTrip(categories, CategoryResp.NewsCategoryList.CREATOR).getNewsCategories().get(0);
        // Comparing the printed forms checks every field toString shows without one getter per
        // field.
        assertEquals(category.toString(), categoryBack.toString());
    }

    @Test
    public void requestsSurviveAParcel() {
        QueryCaseBaseInfoByMultipleStatus query = new QueryCaseBaseInfoByMultipleStatus();
        query.getParams().setCaseId("C1");
        query.getParams().setBookFlag(1);
        query.getParams().setStartRow(40);
        query.getParams().setCaseReptTimeEnd("2026-12-01");
        // Only the params of the copy are checked, including fields the test never set.
        QueryCaseBaseInfoByMultipleStatus.Params params = roundTrip(query, QueryCaseBaseInfoByMultipleStatus.CREATOR).getParams();
        assertEquals("C1", params.getCaseId());
        assertEquals(Integer.valueOf(1), params.getBookFlag());
        // Unset boxed fields stay null across the parcel instead of turning into zero.
        assertNull(params.getRescueReason());
        assertNull(params.getRescueType());
        assertEquals(40, params.getStartRow());
        // maxSize 20 was never set: the default from construction must survive the trip as well.
        assertEquals(20, params.getMaxSize());
        assertEquals("2026-12-01", params.getCaseReptTimeEnd());

        QueryJisTaskCountList count = new QueryJisTaskCountList();
        count.getParams().setJisPhone("13800000000");
        count.getParams().setMaxSize(30);
        QueryJisTaskCountList.Params countBack = roundTrip(count, QueryJisTaskCountList.CREATOR).getParams();
        assertEquals("13800000000", countBack.getJisPhone());
        assertEquals(30, countBack.getMaxSize());

        ReqAppVersion version = new ReqAppVersion();
        version.setVersion("1.1");
        ReqAppVersion versionBack = roundTrip(version, ReqAppVersion.CREATOR);
        // mobilemodel is not set yet comes back "0", its default.
        assertEquals("0", versionBack.getMobilemodel());
        assertEquals("1.1", versionBack.getVersion());
        // The copy still prints the cmd derived from its class name.
        assertTrue(versionBack.toString().contains("\"cmd\":\"reqAppVersion\""));
    }
}
