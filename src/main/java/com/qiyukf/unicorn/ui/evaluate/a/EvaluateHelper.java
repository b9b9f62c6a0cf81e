/*
 * Drives an evaluate button for a customer-service session: it keeps an evaluation state, repaints
 * every registered TextView to match, and on click sends the user to the right evaluation screen.
 * Call setEvaluateEnabled or refreshState before clicks can do anything, because state starts at 0
 * and a click in state 0 is rejected. A click passes a one-second debounce and several session
 * checks. It then opens either the earlier evaluation (state 2) or a new one: the registered
 * evaluation listener handles it when the session info's c() is 2, otherwise the SDK's own view or
 * showEvaluateDialog does. A submit from that dialog goes through submitEvaluation, whose callback
 * closes or re-enables the dialog.
 */
package com.qiyukf.unicorn.ui.evaluate.a;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.nimlib.p.h;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;
import com.qiyukf.unicorn.h.j;
import com.qiyukf.unicorn.i.a.c.e;
import com.qiyukf.unicorn.i.a.f.q_2;
import com.qiyukf.unicorn.l.d;
import com.qiyukf.unicorn.o.g;
import com.qiyukf.unicorn.o.n;
import com.qiyukf.unicorn.o.p;
import com.qiyukf.unicorn.o.u;
import com.qiyukf.unicorn.ui.evaluate.b;

import java.util.ArrayList;
import java.util.List;

public class EvaluateHelper {

    private Fragment fragment;
    private b dialog;
    private String sessionId;
    private boolean evaluable;
    /**
     * 0 means evaluation is off and 2 means already evaluated; any other value returned by
     * com.qiyukf.unicorn.l.a.i counts as evaluable.
     */
    private int state = 0;
    private long lastClickTime = 0;
    /**
     * Created on the first addTextView and null until then, which updateViews treats as nothing to
     * repaint.
     */
    private List<TextView> tvs;

    public EvaluateHelper(Fragment fragment, String sessionId) {
        this.fragment = fragment;
        this.sessionId = sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void addTextView(TextView textView) {
        if (tvs == null) {
            tvs = new ArrayList<>();
        }
        this.tvs.add(textView);
    }

    public void onEvaluateClick() {
        // Only accepted clicks move lastClickTime, so with clicks at 5000, 5600 and 6100 ms the
        // second is dropped (600 < 1000) and the third passes (1100).
        if (System.currentTimeMillis() - lastClickTime < 1000) return;
        lastClickTime = System.currentTimeMillis();

        if (fragment == null) {
            return;
        }
        e sessionInfo = d.a().d().b(sessionId);
        if (sessionInfo == null) {
            p.b("当前状态不能评价");
            return;
        }

        // && binds tighter than ||, so this rejects when evaluation is off, or when the session is
        // already evaluated and sessionInfo.i() is false.
        if (state == 0 || state == 2 && !sessionInfo.i()) {
            p.b("当前状态不能评价");
            return;
        }
        g.a(fragment);

        // Stops only when all three lookups fail; an open session, an active session or a stored
        // record is each enough to continue.
        if (!isSessionOpen() && !isSessionActive(sessionId) && !hasSessionRecord(sessionId)) {
            // 会话已结束，不能评价
            p.b("会话已结束，无法评价");
            return;
        }
        if (state == 2) {
            // 查看历史评价
            IMMessage message = h.b(com.qiyukf.unicorn.l.a.j(sessionId));
            q_2 evaluateAttachment = null;
            // Needs both a message and a q_2 attachment, so a non-null evaluateAttachment
            // guarantees message is non-null for the getSessionId call below.
            if (message != null && message.getAttachment() instanceof q_2) {
                evaluateAttachment = (q_2) message.getAttachment();
            }
            if (evaluateAttachment == null) {
                p.b("当前状态不能评价");
            } else if (sessionInfo.c() == 2) {
                if (EvaluationApi.getInstance().getOnEvaluationEventListener() != null) {
                    // Fills the entry with the remark, source and session id from the earlier
                    // evaluation, alongside the session info's current options.
                    EvaluationOpenEntry entry = new EvaluationOpenEntry();
                    entry.setEvaluatorScenes(1);
                    entry.setExchange(message.getSessionId());
                    entry.setLastRemark(evaluateAttachment.f());
                    entry.setLastSource(evaluateAttachment.d());
                    entry.setSessionId(evaluateAttachment.e());

                    entry.setEvaluationEntryList(sessionInfo.k());
                    entry.setTitle(sessionInfo.e());
                    entry.setType(sessionInfo.d());
                    entry.setResolvedEnabled(sessionInfo.f());
                    entry.setResolvedRequired(sessionInfo.g());

                    EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(entry, fragment.getActivity());
                } else {
                    p.b("请自定义评价界面");
                }
            } else {
                d.a().d().b(fragment.getActivity(), message);
            }
        } else {
            if (sessionInfo.c() == 2) {
                if (EvaluationApi.getInstance().getOnEvaluationEventListener() != null) {
                    // Unlike the history path, no earlier remark or source is set, and the session
                    // id is derived from sessionId through com.qiyukf.unicorn.l.a.c.
                    EvaluationOpenEntry entry = new EvaluationOpenEntry();
                    entry.setEvaluatorScenes(1);
                    entry.setEvaluationEntryList(sessionInfo.k());
                    entry.setType(sessionInfo.d());
                    entry.setTitle(sessionInfo.e());
                    entry.setExchange(sessionId);
                    entry.setSessionId(com.qiyukf.unicorn.l.a.c(sessionId));
                    entry.setResolvedEnabled(sessionInfo.f());
                    entry.setResolvedRequired(sessionInfo.g());
                    EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(entry, fragment.getActivity());
                } else {
                    p.b("请自定义评价界面");
                }
            } else {
                showEvaluateDialog();
            }
        }

    }

    private void showEvaluateDialog() {
        if (fragment == null) {
            return;
        }

        // Each call builds a new dialog and replaces the field, which submitEvaluation's callback
        // later closes or restores.
        dialog = new b(fragment.getContext(), sessionId, 1);
        // Outside taps cannot close the dialog while a rating is under way.
        dialog.setCanceledOnTouchOutside(false);
        dialog.a(new b.a() {
            @Override
            public void onSubmit(int satisfactionScore,
                                 List<String> satisfactionLabels,
                                 String comment, String tags, int resolvedStat) {
                submitEvaluation(satisfactionScore, satisfactionLabels, comment, tags, resolvedStat);
            }
        });
        dialog.show();
    }

    private void submitEvaluation(int score, List<String> labelList, final String comment, String tags, int resolvedStat) {
        if (fragment == null) {
            return;
        }
        // Flips two dialog settings before the request; the failure branch sets them back to the
        // opposite values.
        dialog.a(false);
        dialog.b(true);

        d.a().d().b(sessionId, score, comment, labelList, tags, resolvedStat,
                new RequestCallbackWrapper<String>() {

                    @Override
                    public void onResult(int code, String s, Throwable throwable) {
                        // On code 200 the dialog is closed and the field cleared; on any other
                        // code it is restored and a network-error toast is shown, but only while
                        // it is still showing. The null checks cover a field that has already been
                        // cleared.
                        if (code == 200 && dialog != null) {
                            dialog.cancel();
                            dialog = null;
                        } else if (code != 200 && dialog != null && dialog.isShowing()) {
                            dialog.a(true);
                            dialog.b(false);
                            p.a(fragment.getString(R.string.ysf_network_error));
                        }
                    }
                });
    }

    public void setEvaluateEnabled(boolean enable) {
        this.evaluable = enable;
        refreshState();
    }

    public void refreshState() {
        // When disabled, state is forced to 0 whatever the session's status.
        if (evaluable)
            state = com.qiyukf.unicorn.l.a.i(sessionId);
        else state = 0;
        updateViews();
    }

    private void updateViews() {
        if (tvs == null) return;
        for (TextView tv : tvs) {
            u.a(tv, state != 0);
        }
        for (int i = 0; i < tvs.size(); i++) {
            TextView textView = tvs.get(i);
            Drawable iconDraw;
            // State 2 shows the selected star with the already-evaluated label; state 0 shows the
            // dark complete star and any other state the enabled star, both with the plain
            // evaluate label.
            if (state == 2) {
                iconDraw = fragment.getResources().getDrawable(R.drawable.ysf_ic_evaluator_star_select);
                textView.setText("已评价");
            } else if (state == 0) {
                iconDraw = fragment.getResources().getDrawable(R.drawable.ysf_evaluation_star_complete_dark);
                textView.setText("评价");
            } else {
                iconDraw = fragment.getResources().getDrawable(R.drawable.ysf_evaluation_star_enabled_dark1);
                textView.setText("评价");
            }
            // setCompoundDrawables draws nothing unless bounds are set, so each icon gets a square
            // of n.a(20.0F) per side.
            iconDraw.setBounds(0, 0, n.a(20.0F), n.a(20.0F));
            textView.setCompoundDrawables(iconDraw, null, null, null);
        }
    }

    private boolean isSessionOpen() {
        // Open means the record from d.a().d(sessionId) exists and its g field equals 1; the
        // lookup runs twice.
        return d.a().d(sessionId) != null && d.a().d(sessionId).g == 1;
    }

    private boolean isSessionActive(String sessionId) {
        j session = d.a().b(sessionId);
        return session != null && session.f;
    }

    private boolean hasSessionRecord(String sessionId) {
        return d.a().i(sessionId) != null;
    }
}
