package com.evnotra.crazy.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Todo;
import com.evnotra.crazy.utils.AlarmHelper;
import com.evnotra.crazy.utils.DateUtil;

import java.util.Locale;

import hirondelle.date4j.DateTime;

/**
 * 新建/编辑自定义待办: a title, when it is due (every day, on days of the cycle, or on one date), a
 * time and whether the alarm rings then. Saving stores it for sync and sets its alarm again;
 * deleting marks it deleted.
 */
public class CustomAddToDoNew extends BaseFragmentActivity {

    static final String TYPE_EVERY_DAY = "everyDay";
    static final String TYPE_MENS_DAY = "mensDay";
    static final String TYPE_ONE_DAY = "oneDay";
    /**
     * Marks the CustomTodoSelectDay result so onActivityResult accepts only that one.
     */
    private static final int REQUEST_CODE_DAYS = 1;

    private Todo todo;
    private EditText etTitle;
    private RadioGroup rgType;
    private TextView tvWhen;
    private TextView tvClock;
    private Switch swAlarm;
    private Button btnSave;
    private Button btnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        todo = (Todo) getIntent().getSerializableExtra("extra_data");
        // A new to-do repeats every day at 08:00 with an empty value, and derail 1 switches its
        // alarm on.
        if (todo == null) {
            todo = new Todo();
            todo.setType(TYPE_EVERY_DAY);
            todo.setValue("");
            todo.setClock("08:00");
            todo.setDerail(1);
        }
        initUI();
    }

    @Override
    public void initUI() {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        etTitle = new EditText(this);
        etTitle.setHint("待办事项");
        etTitle.setText(todo.getTitle());
        root.addView(etTitle);

        rgType = new RadioGroup(this);
        // The radio buttons use 1, 2 and 3 as their view ids, which the check below and the change
        // listener read back.
        addType(rgType, 1, "每天");
        addType(rgType, 2, "月经周期的某几天");
        addType(rgType, 3, "某一天");
        // A type that matches neither constant falls to button 3, the one-date option.
        rgType.check(TYPE_MENS_DAY.equals(todo.getType()) ? 2 : TYPE_EVERY_DAY.equals(todo.getType()) ? 1 : 3);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String type = checkedId == 1 ? TYPE_EVERY_DAY : checkedId == 2 ? TYPE_MENS_DAY : TYPE_ONE_DAY;
                // The value means something different for each type, a day list for one and a
                // timestamp for another, so it is cleared when the type really changes and kept
                // when the same button is picked again.
                if (!type.equals(todo.getType())) {
                    todo.setType(type);
                    todo.setValue("");
                }
                showWhen();
            }
        });
        root.addView(rgType);

        tvWhen = new TextView(this);
        tvWhen.setPadding(0, padding, 0, padding);
        tvWhen.setOnClickListener(this);
        root.addView(tvWhen);

        tvClock = new TextView(this);
        tvClock.setPadding(0, 0, 0, padding);
        tvClock.setOnClickListener(this);
        root.addView(tvClock);

        swAlarm = new Switch(this);
        swAlarm.setText("提醒");
        swAlarm.setChecked(todo.getDerail() == 1);
        swAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                todo.setDerail(isChecked ? 1 : 0);
            }
        });
        root.addView(swAlarm);

        btnSave = new Button(this);
        btnSave.setText("保存");
        btnSave.setOnClickListener(this);
        root.addView(btnSave);
        // Delete is offered only for a to-do that already has an id. Otherwise btnDelete stays
        // null, and onClick's comparison with it never matches.
        if (todo.getId() != null) {
            btnDelete = new Button(this);
            btnDelete.setText("删除");
            btnDelete.setOnClickListener(this);
            root.addView(btnDelete);
        }

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
        showWhen();
        tvClock.setText("时间: " + todo.getClock());
    }

    private void addType(RadioGroup group, int id, String text) {
        RadioButton button = new RadioButton(this);
        button.setId(id);
        button.setText(text);
        group.addView(button);
    }

    private void showWhen() {
        if (TYPE_EVERY_DAY.equals(todo.getType())) {
            tvWhen.setVisibility(View.GONE);
            return;
        }
        tvWhen.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(todo.getValue())) {
            tvWhen.setText(TYPE_MENS_DAY.equals(todo.getType()) ? "选择月经周期第几天" : "选择日期");
        } else if (TYPE_MENS_DAY.equals(todo.getType())) {
            tvWhen.setText("月经第" + todo.getValue() + "天");
        } else {
            // For the one-date type, the value is a timestamp kept as a decimal string.
            tvWhen.setText(DateUtil.formatDate(Long.parseLong(todo.getValue())));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvWhen) {
            if (TYPE_MENS_DAY.equals(todo.getType())) {
                Intent intent = new Intent(this, CustomTodoSelectDay.class);
                intent.putExtra("Repeate", todo.getValue());
                startActivityForResult(intent, REQUEST_CODE_DAYS);
            } else {
                DateTime today = DateUtil.getToday();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePickerDialog months start at 0, so 1 is added. For example, year
                        // 2024, month 0, day 15 becomes January 15, whose timestamp is stored as a
                        // string.
                        todo.setValue(String.valueOf(DateUtil.toTimestamp(DateTime.forDateOnly(year, month + 1, dayOfMonth))));
                        showWhen();
                    }
                }, today.getYear(), today.getMonth() - 1, today.getDay()).show();
            }
        } else if (v == tvClock) {
            DateTime clock = todo.getClockDateTime();
            new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Zero-padded 24-hour text; for example, 7 and 5 become "07:05". Locale.US
                    // keeps the digits ASCII.
                    todo.setClock(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                    tvClock.setText("时间: " + todo.getClock());
                }
            }, clock != null ? clock.getHour() : 8, clock != null ? clock.getMinute() : 0, true).show();
        } else if (v == btnSave) {
            save();
        } else if (v == btnDelete) {
            // Deleting skips the title and date checks, marks the record deleted and stores it
            // like a save.
            todo.setIsdelete(1);
            store();
        }
    }

    private void save() {
        String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入待办事项");
            return;
        }
        // Types other than every-day must have a value, either the chosen cycle days or a date,
        // before anything is stored.
        if (!TYPE_EVERY_DAY.equals(todo.getType()) && TextUtils.isEmpty(todo.getValue())) {
            showToast(TYPE_MENS_DAY.equals(todo.getType()) ? "请选择月经周期的天数" : "请选择日期");
            return;
        }
        todo.setTitle(title);
        store();
    }

    private void store() {
        DbUtils.getInstance(this).updateTodo(todo);
        // The alarms are reset only after the database write, and then RESULT_OK lets the caller
        // refresh its list.
        AlarmHelper.refreshAlarms(this);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the day picker replaces the value; a cancel leaves the old
        // days in place.
        if (requestCode == REQUEST_CODE_DAYS && resultCode == RESULT_OK && data != null) {
            todo.setValue(data.getStringExtra("Repeate"));
            showWhen();
        }
    }
}
