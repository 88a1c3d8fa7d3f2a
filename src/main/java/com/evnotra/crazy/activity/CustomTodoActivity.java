package com.evnotra.crazy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Todo;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.utils.AlarmHelper;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CustomTodoActivity extends BaseFragmentActivity {
	private static final int REQUEST_CODE_NEW = 123;

	private ListView mListview;
	private LinearLayout mLayoutNodata;
	/**
	 * Rebuilt by reflashList; the adapter keeps its own copy, so changing this list alone does not
	 * change what is shown.
	 */
	private ArrayList<Todo> todoObjList = new ArrayList<Todo>();
	private DbUtils dbUtils;
	private ListAdapter adapter;
	/**
	 * There is one flag for each day offset 0 to 6, plus elseTitle for offset 7 and later; true
	 * means that group's header row is not yet marked. getView clears them and reflashList sets
	 * them back.
	 */
	private boolean zeroTitle = true;// 显示今日标题
	private boolean firstTitle = true;
	private boolean secondTitle = true;
	private boolean thirdTitle = true;
	private boolean forthTitle = true;
	private boolean fifthTitle = true;
	private boolean sixthTitle = true;
	private boolean elseTitle = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_custom_todo);
		dbUtils = DbUtils.getInstance(application);
		setTopBar();
		setTopBarTitle("自定义待办");
		initUI();
	}

	@Override
	public void initUI() {
		mListview = (ListView) findViewById(R.id.mListView);
		mLayoutNodata = (LinearLayout) findViewById(R.id.todo_nodata);
		// Starts empty; onResume runs after onCreate and fills it through reflashList.
		adapter = new ListAdapter(todoObjList, this);
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getContext(),
						CustomAddToDoNew.class);
				// Passes the clone shown in this row to the editor; the list is rebuilt from the
				// database when the user returns.
				intent.putExtra("extra_data", adapter.getItem(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on every resume makes changes made in the editor screens appear on return.
		reflashList();
		MobclickAgent.onResume(this);
		// 统计事件
		BzAgent.onEvent(this, "今日待办");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View view) {

	}


	private void reflashList() {
		// 重置
		zeroTitle = true;// 显示今日标题
		firstTitle = true;
		secondTitle = true;
		thirdTitle = true;
		forthTitle = true;
		fifthTitle = true;
		sixthTitle = true;
		elseTitle = true;
		todoObjList.clear();
		ArrayList<Todo> todoList = dbUtils.getAllTodos();
		for (Todo todo : todoList) {
			// 处理每日重复待办
			if ("everyDay".equals(todo.getType())) {
				// The inclusive bound gives eight clones: offsets 0 to 6, plus one at 7 that lands
				// in the "more items" group.
				for (int i = 0; i <= 7; i++) {
					Todo tmpTodo = todo.getClone();
					// 把待办离今日多少天装进去
					tmpTodo.num = i;
					todoObjList.add(tmpTodo);
				}
			} else if ("mensDay".equals(todo.getType())) {
				// 经期X天
				String[] days = todo.getValue().split(",");
				// Each comma-separated value is a cycle day, and its offset from today is that day
				// minus today's cycle day. Example: value "3,10" with cycleDay 5 gives -2, which
				// is moved to 7, and 5, which is kept.
				int cycleDay = PeriodInfoManager.getInstance().getPeriodInfo().cycleDay;
				boolean hasAdd = false;
				for (int i = 0; i < days.length; i++) {
					Todo tmpTodo = todo.getClone();
					tmpTodo.num = ListUtils.parseInt(days[i], 0) - cycleDay;
					if (tmpTodo.num > 6 || tmpTodo.num < 0) {
						// 不在未来7天内的num 等于7，只加一次
						tmpTodo.num = 7;
						if (!hasAdd)
							todoObjList.add(tmpTodo);
						hasAdd = true;
						continue;
					}
					// 把待办离今日多少天装进去
					todoObjList.add(tmpTodo);
				}
			} else {
				Todo tmpTodo = todo.getClone();
				// 其他待办，值视为时间戳
				int time = ListUtils.parseInt(tmpTodo.getValue(), 0);

				// A value that parses to 0 or less is neither shown nor deleted.
				if (time > 0) {
					DateTime dateTime = DateUtil.toDateTime(time);
					// Dates from today onward are shown with num set to days from today, e.g. a
					// date three days ahead gets 3. Earlier dates are marked deleted in the
					// database and left out.
					if (dateTime.gteq(DateUtil.getToday())) {
						tmpTodo.num = DateUtil.getToday().numDaysFrom(dateTime);
						// 有待办事项
						LogUtil.log("test","num:"+tmpTodo.num);
						todoObjList.add(tmpTodo);
					} else {
						tmpTodo.setIsdelete(1);
						dbUtils.updateTodo(tmpTodo);
					}
				}
			}

		}
		// 按照日期排序
		todoObjList = SortListByNumAsc(todoObjList);
		// 是否为空的图标
		mLayoutNodata.setVisibility(todoObjList.isEmpty() ? View.VISIBLE
				: View.GONE);

		// A new adapter is needed because ListAdapter copies the list in its constructor; the
		// previous adapter would keep the old rows.
		adapter = new ListAdapter(todoObjList, this);
		mListview.setAdapter(adapter);
	}

	// 对链表数据按照num升序排列
	private ArrayList<Todo> SortListByNumAsc(ArrayList<Todo> todoObjList) {
		Collections.sort(todoObjList, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareNum((Todo) lhs, (Todo) rhs);

			}

			public int compareNum(Todo todoA, Todo todoB) {
				if (todoA.num > todoB.num)
					return 1;
				else if (todoA.num == todoB.num)
					return 0;
				else
					return -1;
			}
		});
		return todoObjList;
	}

	// 新建自定义待办
	public void doAddCustomToDo(View v) {
		Intent intent = new Intent(this, CustomAddToDoNew.class);
		startActivityForResult(intent, REQUEST_CODE_NEW);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The tip appears only when the add screen reports success; the list itself is refreshed
		// by onResume.
		if (requestCode == REQUEST_CODE_NEW && resultCode == RESULT_OK)
			DialogUtils.showTip(getContext(), 3, false);
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 事项  适配器
	class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private ArrayList<Todo> dataList = new ArrayList<Todo>();
		private DateTime mDateTime;

		public ListAdapter(ArrayList<Todo> list, Context context) {
			inflater = LayoutInflater.from(context);
			// Copied at construction, so later changes to the activity's list do not reach this
			// adapter.
			dataList.addAll(list);
			// Fixed when the adapter is built; every row's date is this moment plus the row's num
			// days.
			mDateTime = DateUtil.now();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Todo getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Todo todo = dataList.get(position);
			TodoViewHolder holder;
			if (convertView == null) {
				holder = new TodoViewHolder();
				convertView = inflater.inflate(R.layout.items_custom_todo,
						parent, false);
				holder.clockText = (TextView) convertView
						.findViewById(R.id.tvClock);
				holder.dateText = (TextView) convertView
						.findViewById(R.id.tvdate);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.tvContentTitle);
				holder.switcher = (CheckBox) convertView
						.findViewById(R.id.cbSwitcher);

				holder.switcher.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 复用的行取当前绑定的待办
						Todo clickedTodo = (Todo) view.getTag();
						PoMenses meses = getAppPoMenses();
						// Saving needs a parseable stored first day of menstruation, which the
						// alarm is scheduled from. Without one, the switch is flipped back so it
						// matches the unchanged stored state.
						if (meses != null && DateTime.isParseable(meses.first_day)) {
							clickedTodo.setDerail(((CheckBox) view).isChecked() ? 1 : 0);
							dbUtils.updateTodo(clickedTodo);
							AlarmHelper.setAlarm(getContext(),
									new DateTime(meses.first_day), clickedTodo);

							// Rebuilds the list so the rows reflect the saved state.
							reflashList();

							// 开启时才提示
							if (((CheckBox) view).isChecked())
								DialogUtils.showTip(getContext(), 3, false);
						} else {
							showToast("设置失败,没有月经开始日期!");
							((CheckBox) view).setChecked(!((CheckBox) view)
									.isChecked());
						}
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (TodoViewHolder) convertView.getTag();
			}
			holder.switcher.setTag(todo);

			// Example: with now on the 12th of month 3, num 2 and cycleDay 5, this reads "3月14日
			// 周期第7天".
			String dateStr = mDateTime.plusDays(todo.num).getMonth() + "月"
					+ mDateTime.plusDays(todo.num).getDay() + "日 周期第"
					+ (PeriodInfoManager.getInstance().getPeriodInfo().cycleDay + todo.num) + "天";
			switch (todo.num) {
			case 0:
				if (zeroTitle) {
					dataList.get(position).titleVisiable = true;
					zeroTitle = false;
				}
				dateStr = "今天 " + dateStr;
				break;
			case 1:
				if (firstTitle) {
					dataList.get(position).titleVisiable = true;
					firstTitle = false;
				}
				dateStr = "明天 " + dateStr;
				break;
			case 2:
				if (secondTitle) {
					dataList.get(position).titleVisiable = true;
					secondTitle = false;
				}
				;
				break;
			case 3:

				if (thirdTitle) {
					dataList.get(position).titleVisiable = true;
					thirdTitle = false;
				}

				break;
			case 4:
				if (forthTitle) {
					dataList.get(position).titleVisiable = true;
					forthTitle = false;
				}

				break;
			case 5:
				if (fifthTitle) {
					dataList.get(position).titleVisiable = true;
					fifthTitle = false;
				}

				break;
			case 6:
				if (sixthTitle) {
					dataList.get(position).titleVisiable = true;
					sixthTitle = false;
				}

				break;
			default:
				if (elseTitle) {
					dataList.get(position).titleVisiable = true;
					elseTitle = false;
				}
				dateStr = "未来更多事项";
				break;
			}

			setTvDateView(holder, position, dateStr);

			// Without a clock time the clock text and colour are cleared, so a recycled row does
			// not show the previous row's time and colour.
			if (todo.getClockDateTime() != null) {
				holder.clockText.setText(DateUtil.formatTime(todo
						.getClockDateTime()));
					
				holder.clockText.setBackgroundColor(getbgColor(todo.getClockDateTime()));
					
			} else {
				holder.clockText.setText("");
				holder.clockText.setBackgroundColor(Color.TRANSPARENT);
			}

			holder.titleText.setText(todo.getTitle());
			// setChecked does not fire the switch's OnClickListener, so binding never saves
			// anything.
			holder.switcher.setChecked(todo.getDerail() == 1 ? true : false);
			return convertView;
		}

		// 通过标记，显示 日期行（12月12日）
		private void setTvDateView(TodoViewHolder holder, int position,
				String dateStr) {
			if (!dataList.get(position).titleVisiable) {
				holder.dateText.setVisibility(View.GONE);
			} else {
				holder.dateText.setVisibility(View.VISIBLE);
				holder.dateText.setText(dateStr);
			}
		}
		
		// 根据小时获得背景色
		private int getbgColor(DateTime clock) {
			// Hours are grouped in two-hour bands counted down from 22; e.g. hour 21 fails >=22
			// and matches >=20, and hours 0 and 1 fall through to the last branch.
			int hourOfDay = clock.getHour();
			String colorStr = "";
			if (hourOfDay >= 22) {
				colorStr = "#164F96";
			} else if (hourOfDay >= 20) {
				colorStr = "#7D4A82";
			} else if (hourOfDay >= 18) {
				colorStr = "#E28137";
			} else if (hourOfDay >= 16) {
				colorStr = "#E7A235";
			} else if (hourOfDay >= 14) {
				colorStr = "#EEB934";
			} else if (hourOfDay >= 12) {
				colorStr = "#FFD132";
			} else if (hourOfDay >= 10) {
				colorStr = "#98C842";
			} else if (hourOfDay >= 8) {
				colorStr = "#44A352";
			} else if (hourOfDay >= 6) {
				colorStr = "#35BB68";
			} else if (hourOfDay >= 4) {
				colorStr = "#25AC8C";
			} else if (hourOfDay >= 2) {
				colorStr = "#40BCBC";
			} else {
				colorStr = "#4670C4";
			}
			return Color.parseColor(colorStr);
		}
	}

	static class TodoViewHolder {
		TextView dateText;// 日期
		TextView clockText;// 闹钟时间
		TextView titleText;// 标题
		CheckBox switcher;// 开关
	}
}
