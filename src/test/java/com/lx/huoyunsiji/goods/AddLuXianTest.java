/*
 * Picks a start and a destination from the province, city and district list. It checks that
 * submitting without a destination is refused, and that a full pick is stored as a new route of
 * driver "1".
 */
package com.lx.huoyunsiji.goods;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.AddLuXianActivity;

import org.junit.Test;

import java.util.List;

/** Adding a subscribed route (AddLuXianActivity). */
public class AddLuXianTest extends GoodsBase {

    @Test
    public void addRouteFromTheProvinceData() throws Exception {
        login("1");
        AddLuXianActivity add = launch(AddLuXianActivity.class, null);
        RecyclerView list = add.findViewById(R.id.recyclerView);
        // Each tap goes one level deeper, so the same list shows provinces, then cities, then
        // districts. Each index is a position within the current level.
        for (int row : new int[]{0, 0, 1}) click(rows(list).get(row)); // 河南省 郑州市 二七区
        assertEquals("出发地：河南省 郑州市 二七区", text(add.getWindow().getDecorView(), R.id.tvStart));
        click(add.findViewById(R.id.okID));
        assertEquals("请选择目的地", toast());
        for (int row : new int[]{2, 0, 0}) click(rows(list).get(row)); // 山东省 济南市 历下区
        assertEquals("目的地：山东省 济南市 历下区", text(add.getWindow().getDecorView(), R.id.tvEnd));
        click(add.findViewById(R.id.okID));
        await(add::isFinishing);
        assertEquals("订阅成功", toast());
        // The new route is at index 1 because driver "1" already has a seed route at index 0.
        List<JsonObject> routes = server.rows("driverRoutes", "uid", "1");
        assertEquals("二七区", routes.get(1).get("originArea").getAsString());
        assertEquals("历下区", routes.get(1).get("destinationArea").getAsString());
    }
}
