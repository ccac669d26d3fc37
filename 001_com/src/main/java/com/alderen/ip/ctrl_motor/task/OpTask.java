/*
 * Runs one motor operation on a worker thread: it checks for cancellation, sends the operation's
 * request through RequestResponseExecutor with retries, and hands the reply to the operation or
 * reports error -2. For a write it consults the CalroRex cache to send a dummy request when the
 * degree is unchanged, and after a failed write it clears motor protection and may run one more
 * send pass. Every return of run calls the listener's onStop when one is set.
 */
package com.alderen.ip.ctrl_motor.task;

import android.support.annotation.NonNull;

import com.alderen.ip.ctrl_motor.executor.RequestResponseExecutor;
import com.alderen.ip.ctrl_motor.listener.TaskListener;
import com.alderen.ip.ctrl_motor.op.BaseOp;
import com.alderen.ip.ctrl_motor.op.ClearMotorProtect2kgOp;
import com.alderen.ip.ctrl_motor.op.WriteMotor2kgOp;
import com.alderen.ip.ctrl_motor.protocol.ResponseMotor2kg;
import com.alderen.ip.ctrl_motor.robot.CalroRex;
import com.alderen.ip.log.LogUtils;

public class OpTask implements Runnable {

	private static final String TAG = "OpTask";

	private final int mTaskId;
	private final int mTryTime;
	private final BaseOp mOp;

	private TaskListener mTaskListener;
	private static volatile int sTaskId = 0;

	private OpTask(@NonNull BaseOp op, int taskId) {
		this.mOp = op;
		this.mTaskId = taskId;
		// Read once from the op; it bounds both the send loop and the clear-protection loop, and 0
		// means nothing is sent.
		this.mTryTime = op.getRetryTime();
	}

	/**
	 * Synchronized so two callers never get the same id; ids start at 0 and rise by one per task.
	 */
	public static synchronized OpTask createOpTask(@NonNull BaseOp op) {
		return new OpTask(op, sTaskId++);
	}

	public void setTaskListener(TaskListener taskListener) {
		this.mTaskListener = taskListener;
	}

	public int getTaskId() {
		return this.mTaskId;
	}

	public boolean cancel() {
		return mOp.cancel();
	}

	private ResponseMotor2kg sendRequest(BaseOp op) {
		byte cmd = op.getCmd();
		byte motorId = op.getMotorId();
		byte param1 = op.getParam1();
		byte param2 = op.getParam2();
		byte param3 = op.getParam3();
		byte param4 = op.getParam4();
		RequestResponseExecutor requestResponseExecutor = RequestResponseExecutor.get();
		return requestResponseExecutor.sendRequest(cmd, motorId, param1, param2, param3, param4);
	}

	private ResponseMotor2kg sendDummyRequest(BaseOp op) {
		RequestResponseExecutor requestResponseExecutor = RequestResponseExecutor.get();
		return requestResponseExecutor.sendDummyRequest(op.getMotorId());
	}

	private boolean clearMotorProtect(@NonNull WriteMotor2kgOp writeMotor2kgOp) {
		ClearMotorProtect2kgOp clearMotorProtect2kgOp;
		ResponseMotor2kg responseClearMotor2kg = null;
		// Sends a fresh clear-protection request up to mTryTime times, stopping at the first reply
		// whose isSuc is true.
		for (int tryTime = 0; (responseClearMotor2kg == null) || (!responseClearMotor2kg.isSuc()); ++tryTime) {
			if (tryTime >= mTryTime) {
				break;
			}
			clearMotorProtect2kgOp = new ClearMotorProtect2kgOp(writeMotor2kgOp.getMotorId());
			responseClearMotor2kg = sendRequest(clearMotorProtect2kgOp);
			LogUtils.e(TAG, "clearMotorProtect()" + " tryTime " + (tryTime + 1) + " time");
		}

		// The cache is reset whether or not the clear worked, so every later write counts as
		// changed and is really sent.
		LogUtils.i(TAG, "clearMotorProtect()" + " CalroRex reset()");
		CalroRex.get().reset();
		return (responseClearMotor2kg != null) && responseClearMotor2kg.isSuc();
	}

	@Override
	public void run() {
		TaskListener taskListener = this.mTaskListener;
		int taskId = this.mTaskId;
		ResponseMotor2kg responseMotor2kg;
		if (mOp.isCancelled()) {
			LogUtils.i(TAG, "run()" + " op is cancelled" + " first check" + ", taskId: " + taskId);
			if (taskListener != null) {
				taskListener.onStop();
			}
			return;
		}

		// A true return from onStart is handled like a late cancellation: the task stops without
		// sending.
		if (mOp.onStart()) {
			LogUtils.i(TAG, "run()" + " op is cancelled" + " second check" + ", taskId: " + taskId);
			if (taskListener != null) {
				taskListener.onStop();
			}
			return;
		}
		LogUtils.i(TAG, "run()" + " op onStart" + ", taskId: " + taskId);

		boolean isSendDummyRequest;
		WriteMotor2kgOp writeMotor2kgOp = (mOp instanceof WriteMotor2kgOp) ? (WriteMotor2kgOp) mOp : null;
		isSendDummyRequest = false;
		// A write whose degree matches the cache, or is the keep value 480, sends a dummy request
		// for that motor instead of the real command.
		if (writeMotor2kgOp != null) {
			// in cache
			isSendDummyRequest = !CalroRex.get().isMotorUpdated(writeMotor2kgOp.getMotorId(), writeMotor2kgOp.getDegree());
			LogUtils.d(TAG, "isSendDummyRequest: " + isSendDummyRequest);
		}

		responseMotor2kg = null;
		boolean tryAgainAlready;
		boolean tryAgain = false;
		// At most two passes: a second runs only when a write failed and clearing protection
		// succeeded; tryAgainAlready stops a third even if clearing succeeds again.
		do {
			tryAgainAlready = tryAgain;
			if (tryAgain) {
				LogUtils.w(TAG, "run()" + " tryAgain");
				// The failed reply of the first pass would end the loop below before any resend.
				responseMotor2kg = null;
			}

			// Makes up to mTryTime sends and stops at the first valid reply. Within a pass, a null
			// reply never overwrites an earlier non-null one, so the last real reply is kept.
			for (int tryTime = 0; (responseMotor2kg == null) || !responseMotor2kg.isValid(); ++tryTime) {
				if (tryTime >= mTryTime) {
					break;
				}

				// With mTryTime 3, a null reply then a valid one ends the pass after two sends;
				// three invalid replies leave the third in responseMotor2kg.
				ResponseMotor2kg tempResponseMotor2kg = isSendDummyRequest ? sendDummyRequest(mOp) : sendRequest(mOp);
				if (tempResponseMotor2kg != null) {
					responseMotor2kg = tempResponseMotor2kg;
				}

				if (tryTime > 0) {
					LogUtils.w(TAG, "run()" + " tryTime " + (tryTime + 1) + " time");
				}
			}

			// A write fails here on a null reply or one whose isSuc is false, even if it is valid.
			if ((writeMotor2kgOp != null) && ((responseMotor2kg == null) || !responseMotor2kg.isSuc())) {
				tryAgain = clearMotorProtect(writeMotor2kgOp);
			}

		} while (!tryAgainAlready && tryAgain);

		// Any non-null reply goes to the op and its degree into the cache, whatever isSuc or
		// isValid say.
		if (responseMotor2kg != null) {
			LogUtils.i(TAG, "run()" + " op setResponseMotor2kg" + ", taskId: " + taskId + ", responseMotor2kg: " + responseMotor2kg.isSuc() + ", " + responseMotor2kg.isValid());
			mOp.setResponseMotor2kg(responseMotor2kg);
			if (writeMotor2kgOp != null) {
				// set cache to new
				CalroRex.get().update(writeMotor2kgOp.getMotorId(), writeMotor2kgOp.getDegree());
			}
		} else {
			// No reply at all: the op gets error -2 and the cache is cleared, so the next write to
			// any motor is sent for real.
			LogUtils.e(TAG, "run()" + " op onError" + ", taskId: " + taskId);
			mOp.onError(-2);

			LogUtils.i(TAG, "run()" + " CalroRex reset()");
			CalroRex.get().reset();
		}

		if (taskListener != null) {
			taskListener.onStop();
		}
	}
}
