/*
 * Tests the shopping cart against the in-memory backend tables. The first test copies the cart,
 * order and orderitem tables and adds a second cart row for zhangsan. It then checks prices,
 * totals, count buttons, a refused and an accepted delete, and buying, and restores the tables in
 * finally. The second test adds a course from the video player and checks that its cart row has no
 * count buttons. It then destroys the player and removes the added row.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zenviro.AppTest;
import com.zenviro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.Backend;

/** The cart: items, prices and total, counts, delete, and buying it as an order. */
public class ShopCartActivityTest extends AppTest {

    @Test
    public void cartShowsItemsChangesCountsDeletesAndBuys() {
        // Copies taken before anything changes, so finally can put all three tables back whatever
        // the test did.
        List<Map<String, String>> cart = new ArrayList<>(Backend.table("cart")), orders = new ArrayList<>(Backend.table("order")),
                items = new ArrayList<>(Backend.table("orderitem"));
        // A 资料 item with count 2; with the existing course row this gives two rows.
        Backend.table("cart").add(new HashMap<>(Map.of("ID", "90", "UserID", "zhangsan", "ProductID", "108", "ProductType", "资料", "Count", "2")));
        try {
            ShopCartActivity shop = mine(login("zhangsan", "Zs@123456"), R.id.mine_shopcart, ShopCartActivity.class);
            ListView list = shop.findViewById(R.id.shopcart_lv);
            View course = row(list, "名称:增值税政策解读");
            assertEquals("单价:20", text(course, R.id.shopcartPrice));
            assertEquals("类型:course", text(course, R.id.shopcartProductType));
            // Course rows hide both count buttons, so only the 资料 row can change its count.
            assertEquals(View.INVISIBLE, course.findViewById(R.id.shopCartAddCountButton).getVisibility());
            assertEquals(View.INVISIBLE, course.findViewById(R.id.shopCartReduceCountButton).getVisibility());
            View data = row(list, "名称:诚信建设专题");
            // Total 30 for count 2 means a unit price of 15; the cart total is 20 + 30 = 50.0.
            assertEquals("总价:30", text(data, R.id.shopcartTotalPrice));
            assertEquals("合计:50.0", text(shop, R.id.shopcart_total));

            data.findViewById(R.id.shopCartAddCountButton).performClick();
            assertEquals("3", text(data, R.id.shopCartShowCountTV));
            // Count 3 gives 3 × 15 = 45.0 and a cart total of 20 + 45 = 65.0.
            assertEquals("45.0", text(data, R.id.shopcartTotalPrice));
            assertEquals("合计:65.0", text(shop, R.id.shopcart_total));
            // Three decrements from 3 end at 1, not 0, so the count stops at 1; the total drops to
            // 20 + 15 = 35.0.
            for (int i = 0; i < 3; i++) {
                data.findViewById(R.id.shopCartReduceCountButton).performClick();
            }
            assertEquals("1", text(data, R.id.shopCartShowCountTV));
            assertEquals("合计:35.0", text(shop, R.id.shopcart_total));

            // a delete the server refuses leaves the row and the total
            Map<String, String> row = Backend.find("cart", "ID", "1");
            // With cart row 1 gone from the backend the server refuses the delete; the row goes
            // back at the end of this step so later steps still see it.
            Backend.table("cart").remove(row);
            course.findViewById(R.id.shopCartDelteBtn).performClick();
            waitToast("删除失败");
            assertEquals("合计:35.0", text(shop, R.id.shopcart_total));
            assertEquals(2, list.getAdapter().getCount());
            Backend.table("cart").add(row);

            data.findViewById(R.id.shopCartDelteBtn).performClick();
            waitToast("删除成功");
            assertNull(Backend.find("cart", "ID", "90"));
            // Removing the 资料 row leaves only the course: 35 − 15 = 20.0.
            assertEquals("合计:20.0", text(shop, R.id.shopcart_total));
            assertEquals(1, list.getAdapter().getCount());

            click(shop, R.id.shopcart_buy);
            // The toast after buying is taken as the new order's ID; the wait ends once that order
            // exists in the backend.
            waitFor("order", () -> Backend.find("order", "ID", toast()) != null);
            String order = toast();
            assertEquals("0", Backend.find("order", "ID", order).get("Status"));
            assertEquals("course", Backend.find("orderitem", "OrderID", order, "ProductID", "105").get("ProductType"));
            assertNull(Backend.find("cart", "UserID", "zhangsan"));
            waitFor("empty cart", () -> list.getAdapter().getCount() == 0);
            assertFalse(shop.findViewById(R.id.shopcart_buy).isEnabled());
        } finally {
            // retainAll keeps only rows from the copies, dropping the order and items this test
            // created; the cart is cleared and refilled because rows were both removed and added.
            Backend.table("order").retainAll(orders);
            Backend.table("orderitem").retainAll(items);
            Backend.table("cart").clear();
            Backend.table("cart").addAll(cart);
        }
    }

    @Test
    public void courseAddedInThePlayerGetsNoCountButtons() {
        // Every video reports a 30-minute duration (30 × 60000 ms) with no preparation delay, so
        // the player can start.
        ShadowMediaPlayer.setMediaInfoProvider(video -> new ShadowMediaPlayer.MediaInfo(30 * 60000, 0));
        MainActivity main = login("zhangsan", "Zs@123456");
        ListView hot = main.findViewById(R.id.homefragment_lv);
        View course = row(hot, "民法典概论");
        hot.performItemClick(course, hot.getPositionForView(course), 0);
        PlayVideoActivity player = waitNext(main, PlayVideoActivity.class);
        try {
            click(player, R.id.buy);
            // Buying from the player asks for confirmation first, and the positive button adds the
            // course.
            assertEquals("是否添加到购物车?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
            press(android.R.id.button1);
            waitToast("已加入购物车");
            player.finish();
            ShopCartActivity shop = mine(main, R.id.mine_shopcart, ShopCartActivity.class);
            View added = row(shop.findViewById(R.id.shopcart_lv), "名称:民法典概论");
            assertEquals(View.INVISIBLE, added.findViewById(R.id.shopCartAddCountButton).getVisibility());
        } finally {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(player); // ends its 30 s login check
            // The added course is removed by its product ID, 107.
            Backend.table("cart").removeIf(r -> r.get("ProductID").equals("107"));
        }
    }
}
