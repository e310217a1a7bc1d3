package com.garvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ce.entities.User;
import com.garvoza.activity.MyScoreActivity;
import com.garvoza.activity.ScoreExplainActivity;
import com.garvoza.local.UserLocal;

import org.junit.Test;

import java.util.List;

public class ScoreTest extends AppTest {

	private static MyScoreActivity signedIn(int id) {
		User user = new User();
		user.setId(id);
		UserLocal.getInstance().login(user);
		return open(MyScoreActivity.class, new Intent());
	}

	private static ListView rows(MyScoreActivity screen) {
		return (ListView) screen.findViewById(R.id.listView);
	}

	@Test
	public void scoreShowsTheTotalAndLabelledRowsPagesOnPullUpAndExplains() {
		MyScoreActivity screen = signedIn(1);
		Screens.waitFor(() -> rows(screen).getCount() == 20);
		assertEquals("254", ((TextView) screen.findViewById(R.id.tvScoreTotal)).getText().toString());
		assertEquals(254, UserLocal.getInstance().getUser().getScore());
		Screens.waitFor(() -> rows(screen).getChildCount() > 0);
		List<String> first = Screens.texts(rows(screen).getChildAt(0));
		assertEquals("签到奖励", first.get(0));
		assertEquals("+10", first.get(2));
		rows(screen).setSelection(5);
		Screens.waitFor(() -> rows(screen).getFirstVisiblePosition() == 5);
		List<String> expired = Screens.texts(rows(screen).getChildAt(0));
		assertEquals("过期扣除", expired.get(0));
		assertEquals("-50", expired.get(2));
		rows(screen).setSelection(4);
		Screens.waitFor(() -> rows(screen).getFirstVisiblePosition() == 4);
		assertEquals("兑换扣除", Screens.texts(rows(screen).getChildAt(0)).get(0));

		rows(screen).setSelection(19);
		Screens.waitFor(() -> rows(screen).getLastVisiblePosition() == 19);
		drag(screen.findViewById(R.id.pullToRefreshView), -200);
		Screens.waitFor(() -> rows(screen).getCount() == 25);
		rows(screen).setSelection(24);
		Screens.waitFor(() -> rows(screen).getLastVisiblePosition() == 24);
		drag(screen.findViewById(R.id.pullToRefreshView), -200);
		idle(500);
		assertEquals(25, rows(screen).getCount());

		screen.findViewById(R.id.tvRight).performClick();
		Intent explain = nextStarted();
		assertEquals(ScoreExplainActivity.class.getName(), explain.getComponent().getClassName());
		assertTrue(Screens.texts(open(ScoreExplainActivity.class, explain)).contains("积分说明"));
	}

	@Test
	public void failuresShowTheRetryPanelWithTheirToast() {
		MyScoreActivity unknown = signedIn(999);
		waitForToast("用户不存在");
		assertTrue(unknown.findViewById(R.id.error).isShown() && unknown.findViewById(R.id.ivError).isShown());

		MyScoreActivity screen = whileBackendDown(() -> signedIn(1), opened -> "网络连接失败，请稍后重试".equals(toast()));
		assertTrue(screen.findViewById(R.id.error).isShown());
		assertFalse(rows(screen).isShown());
		screen.findViewById(R.id.error).performClick();
		Screens.waitFor(() -> rows(screen).getCount() == 20 && rows(screen).isShown());
		assertFalse(screen.findViewById(R.id.error).isShown());
	}

	@Test
	public void aUserWithoutEntriesSeesTheEmptyText() {
		MyScoreActivity screen = signedIn(3);
		Screens.waitFor(() -> screen.findViewById(R.id.tvError).isShown());
		assertFalse(screen.findViewById(R.id.ivError).isShown());
		assertFalse(screen.findViewById(R.id.error).isClickable());
		assertEquals("0", ((TextView) screen.findViewById(R.id.tvScoreTotal)).getText().toString());
	}
}
