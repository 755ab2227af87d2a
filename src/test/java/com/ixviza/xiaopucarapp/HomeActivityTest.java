package com.ixviza.xiaopucarapp;

import com.ixviza.xiaopucarapp.activity.HomeActivity_;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class HomeActivityTest extends AppTestCase {

    @Test
    public void homeShowsTwelveModulesWithQueueCounts() throws Exception {
        HomeActivity_ home = start(HomeActivity_.class);
        awaitText(home, "37");
        List<String> texts = texts(home);
        for (String name : new String[]{"机动车登记业务", "驾驶证业务", "交通违法处理", "其他机动车业务", "路桥刷卡", "免检业务",
                "楼层索引导航", "常见问题", "小通消息", "我要去车管所", "费用公开", "关于车管所"}) {
            assertTrue(name, texts.contains(name));
        }
    }
}
