/*
 * Tests the three database query singletons, each fetched with getInstance_ on the Robolectric
 * application, by checking names, counts, order and the null results for absent ids, modules and
 * MAC addresses. The office test writes a MAC address and a companion with updateMacAddress and
 * updateCompanion, which take a remote id. It then reads them back with getOfficeByMac, so that
 * lookup depends on the writes before it.
 */
package com.ixviza.xiaopucarapp;

import android.content.Context;

import com.ixviza.xiaopucarapp.db.FunctionDB;
import com.ixviza.xiaopucarapp.db.FunctionDB_;
import com.ixviza.xiaopucarapp.db.ModuleDB;
import com.ixviza.xiaopucarapp.db.ModuleDB_;
import com.ixviza.xiaopucarapp.db.OfficeDB;
import com.ixviza.xiaopucarapp.db.OfficeDB_;
import com.ixviza.xiaopucarapp.model.Function;
import com.ixviza.xiaopucarapp.model.Module;
import com.ixviza.xiaopucarapp.model.Office;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The module, function and office queries over the rows DatabaseHelper seeds. */
public class DatabaseQueriesTest extends AppTestCase {

    /**
     * The Robolectric application is the context for all three query singletons.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void modulesComeByGroupInPositionOrder() {
        ModuleDB modules = ModuleDB_.getInstance_(context);
        List<String> top = new ArrayList<String>();
        for (Module module : modules.getTopModules()) {
            top.add(module.getName());
        }
        assertEquals(Arrays.asList("机动车登记业务", "路桥刷卡", "交通违法处理", "其他机动车业务", "免检业务", "驾驶证业务"), top);
        List<String> bottom = new ArrayList<String>();
        for (Module module : modules.getBottomModules()) {
            bottom.add(module.getName());
        }
        assertEquals(Arrays.asList("楼层索引导航", "常见问题", "小通消息", "我要去车管所", "费用公开", "关于车管所"), bottom);
        // A group with no modules yields an empty list rather than null.
        assertEquals(0, modules.getModulesByGroup(2).size());
        // 12 is the six top modules plus the six bottom modules listed above.
        assertEquals(12, modules.getModules().size());
        // The module with id 4 is flagged single.
        assertTrue(modules.getModuleById(4).isSingle());
    }

    @Test
    public void functionsComeByModuleInPositionOrder() {
        FunctionDB functions = FunctionDB_.getInstance_(context);
        List<String> names = new ArrayList<String>();
        for (Function function : functions.getFunctionsByModuleId(3)) {
            names.add(function.getName());
        }
        assertEquals(Arrays.asList("补、换领机动车牌证", "申请临时行驶车牌号", "申请检验合格标志", "电动自行车登记"), names);
        // Module 1 holds 8 functions, and its first by position is the one checked next.
        assertEquals(8, functions.getFunctionsByModuleId(1).size());
        assertEquals("补换驾驶证", functions.getFirstFunctionByModuleId(1).getName());
        // Module 2 holds exactly one function, so the first function is also the whole list.
        Function single = functions.getFirstFunctionByModuleId(2);
        assertEquals("交通违法处理", single.getName());
        assertEquals(3, single.getRemoteId());
        assertEquals(1, functions.getFunctionsByModuleId(2).size());
        // Module 6 has no functions: the list is empty and the first-function lookup returns null.
        assertEquals(0, functions.getFunctionsByModuleId(6).size());
        assertNull(functions.getFirstFunctionByModuleId(6));
        // An empty offices string parses to an empty array.
        Function none = new Function();
        none.setOffices("");
        assertArrayEquals(new int[0], none.getOffices());
    }

    @Test
    public void officesByEnableIdsMacAndDefaultStartPoints() {
        OfficeDB offices = OfficeDB_.getInstance_(context);
        // There are 12 offices in all, but only 10 are enabled: ids 3 and 9 are missing from the
        // enabled list.
        assertEquals(12, offices.getAllOffices().size());
        List<Integer> enabled = new ArrayList<Integer>();
        for (Office office : offices.getAllEnableOffices()) {
            enabled.add(office.getId());
        }
        assertEquals(Arrays.asList(0, 1, 2, 4, 5, 6, 7, 8, 10, 11), enabled);

        // The results follow the requested ids one to one. The repeated 6 repeats the office, and
        // the unknown 99 leaves a null slot, so the list is as long as the input.
        List<Office> byIds = offices.getOfficesByIds(new int[]{6, 0, 6, 99});
        assertEquals("体检室", byIds.get(0).getName());
        assertEquals("业务受理大厅", byIds.get(1).getName());
        assertEquals("体检室", byIds.get(2).getName());
        assertNull(byIds.get(3));
        // Each returned office carries its floor, here the -2 floor's A area.
        assertEquals("-2楼A区", byIds.get(0).getFloor().getName());

        // Updates are keyed by remote id, and the MAC lookup below returns local id 5 for remote
        // id 8.
        offices.updateMacAddress(8, "aa:bb:cc:dd:ee:08"); // remote id 8 is 便民区
        offices.updateCompanion(8, "<p>便民</p>");
        Office found = offices.getOfficeByMac("aa:bb:cc:dd:ee:08");
        assertEquals(5, found.getId());
        assertEquals("<p>便民</p>", found.getCompanion());
        // A MAC address that no office has gives null.
        assertNull(offices.getOfficeByMac("aa:bb:cc:dd:ee:09"));

        // The default start points are the two parking offices, -1F before -2F.
        List<Office> defaults = offices.getDefaultStartPointOffices();
        assertEquals("-1F停车场", defaults.get(0).getName());
        assertEquals("-2F停车场", defaults.get(1).getName());
        assertEquals(2, defaults.size());
    }
}
