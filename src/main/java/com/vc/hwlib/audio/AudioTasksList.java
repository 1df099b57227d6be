/*
 * Keeps an ordered queue of audio device tasks and moves each through idle, ready, running and
 * timeout states using a Handler on the supplied Looper, so every scheduled start and timeout runs
 * on that looper's thread. Tasks enter through addTask in one of three ways: with a start delay,
 * queued to follow the previous task, or already running with only a timeout armed. taskStart
 * calls the subclass's onTaskStart. If the subclass pops the task during that call, the task
 * counts as finished and the next ready head starts at once; otherwise a timeout is armed, and
 * taskTimeout later removes the task, reports onTaskTimeout and checks the head again. Chain
 * numbers group tasks so that a batch can be dropped with clearChain.
 */
package com.vc.hwlib.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.vc.app.App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Список задач обрабатываемых аудио классом
 * <p>
 * TODO векторезировать выполнение задач
 */
abstract class AudioTasksList {
    private static final String TAG = "AudioTasksList";
    private static final boolean PRINT_LOG = App.getConfig().isDebug;
    /**
     * The head at index 0 is the current task; insertion order is execution order.
     */
    private List<AudioDevTask> m_taskList; // непосредственно список задач
    private Handler m_handler;
    /**
     * The current chain number, stamped on each added task; only nextChain advances it, and
     * clearTaskList resets it to 0.
     */
    private int m_chainNum; // Task chains

    /**
     * As a delay, 0 does not mean start now: it registers a task the caller has already started
     * and only arms its timeout.
     */
    public final static int ALREADY_RUNNING = 0;

    /**
     * Delay value for a task that waits in ready state until an earlier task finishes and
     * checkHeadTask or taskStart reaches it.
     */
    public final static int AFTER_PREV = -1;

    public AudioTasksList(Looper looper) {
        m_taskList = new ArrayList<>();
        m_handler = new Handler(looper);
        m_chainNum = 0;
    }

    /**
     * Центральная точка. Выполнение задачи(=) на старт.
     */
    private final void taskStart(AudioDevTask task) {
        boolean toExit = false;
        // Задача завершена ?
        do {
            // A task no longer in the list, for example one dropped by clearChain before its
            // delayed start fired, is skipped, and control falls through to try the current head
            // instead.
            if (m_taskList.contains(task)) {
                // Задача не запущена
                if (!task.isRunning()) {
                    if (task.isIdle() || task.isReadyToRun()) {
                        task.stateRunning();
                        task.setStartTime(SystemClock.uptimeMillis());
                        onTaskStart(task);
                        // Если после запуска мы работаем в том же потоке, то задача завершена
                        // если в нескольких (например startRecording() до setState(STATE_SET_IDLE) ), то нет
                        if (m_taskList.contains(task)) {
                            // в задаче может быть timeout
                            long taskTime = task.getTime();
                            // getTime still holds the timeout length given to addTask;
                            // setTimeoutState overwrites it with the absolute deadline.
                            if (taskTime > 0) {
                                setTimeoutState(task, SystemClock.uptimeMillis() + taskTime);
                            } else {
                                // A task that is still queued after onTaskStart must carry a
                                // positive timeout so that a removal can be scheduled for it.
                                throw new IllegalStateException(
                                        "Task without timeout is in queue. Is input: " + task.isInput()
                                                + " devId:" + task.getDeviceId());
                            }
                            toExit = true;
                        }
                    } else {
                        throw new IllegalStateException("Task state " + task.getState());
                    }
                }
                // Задача запущена ранее, просто выйдем
                else {
                    toExit = true;
                }
            }
            // Reached when the task finished synchronously or was absent: stop if the queue is
            // empty, otherwise retry with the head, looping only while that head is ready to run.
            if (toExit || m_taskList.isEmpty()) {
                return;
            }
            task = m_taskList.get(0);
        } while (task.isReadyToRun()); // TODO проверить , может надо обрабатывать выполненный ранее task
    }

    /**
     * Обработка случая окончания задачи по таймауту.
     */
    private final void taskTimeout(AudioDevTask task) {
        boolean isRemoved = m_taskList.remove(task);
        if (isRemoved) {
            onTaskTimeout(task);
        } else {
            if (PRINT_LOG) {
                Log.i(TAG, "taskTimeout() for absent " + task);
            }
        }
        checkHeadTask(); // крайне важно проверить следующую задачу на старт.
    }

    public final void addTask(AudioDevTask task, int delay, long timeout) {
        if (PRINT_LOG) {
            Log.i(TAG, "Adding task " + task + ((delay == ALREADY_RUNNING) ? " ALREADY_RUNNING" : ((delay == AFTER_PREV) ? " AFTER_PREV" : "delay "
                    + delay)) + " timeout " + timeout);
        }
        // Only one start-action task may lead the queue: adding a start task while the head is
        // also a start task throws before anything is queued.
        if (task.isActionStart() && hasTask() && getTask().isActionStart()) {
            throw new IllegalStateException("Task in stack: " + getTask());
        }
        m_taskList.add(task);
        // Tagged with the chain current at insertion, so nextChain must be called before adding
        // the tasks of a new group.
        task.setChain(m_chainNum);
        long uptimeMillis = SystemClock.uptimeMillis();
        // For delay > 0 the task waits idle until RunDelayed fires at now + delay; its time field
        // keeps the timeout length, which becomes a deadline once the task starts.
        if (delay > 0) {
            task.stateIdle();
            scheduleTask(new RunDelayed(task), uptimeMillis + delay);
            task.setTime(timeout);
        } else if (delay == AFTER_PREV) {
            task.stateReadyToRun();
            task.setTime(timeout);
        } else if (delay == ALREADY_RUNNING) {
            // Already-running tasks never go through onTaskStart; only their timeout is scheduled,
            // at now + timeout.
            task.setStartTime(uptimeMillis);
            setTimeoutState(task, uptimeMillis + timeout);
        } else {
            throw new IllegalStateException("delay = " + delay);
        }
    }

    /**
     * Returns false on an empty queue. If the head is ready, it is started, and the result tells
     * whether anything is left; if the head is not ready, the method returns true without acting.
     */
    public final boolean checkHeadTask() {
        boolean hasTask = hasTask();
        if (!hasTask) {
            return false;
        }
        AudioDevTask current = m_taskList.get(0);
        boolean readyToRun = current.isReadyToRun();
        if (readyToRun) {
            taskStart(current);
            return hasTask();
        }
        if (PRINT_LOG) {
            Log.i(TAG, "checkHeadTask(): not run. current task " + current);
        }
        return true;
    }

    /**
     * Removes queued tasks of the given chain only; their pending Handler callbacks stay posted
     * and later find the task gone, where taskTimeout just logs and taskStart moves on to the
     * head.
     */
    public final void clearChain(int num) {
        for (Iterator<AudioDevTask> it = m_taskList.iterator(); it.hasNext(); ) {
            AudioDevTask task = it.next();
            if (task.getChain() == num) {
                it.remove();
            }
        }
    }
    
    public final void clearTaskList() {
        m_taskList.clear();
        // Every callback was posted with this list as its token, so this cancels all pending
        // delayed starts and timeouts.
        m_handler.removeCallbacksAndMessages(this);
        m_chainNum = 0;
    }

    abstract public void onTaskStart(AudioDevTask task);

    abstract public void onTaskTimeout(AudioDevTask task);

    /**
     * Peeks at the head without removing it; returns null on an empty queue.
     */
    public final AudioDevTask getTask() {
        return m_taskList.isEmpty() ? null : m_taskList.get(0);
    }

    public final boolean hasTask() {
        return !m_taskList.isEmpty();
    }

    /**
     * @return Головная задача
     */
    public final AudioDevTask popTask() {
        if (m_taskList.isEmpty()) {
            return null;
        } else {
            AudioDevTask res = m_taskList.remove(0);
            if (PRINT_LOG) {
                Log.i(TAG, "Pop task " + res);
            }
            return res;
        }
    }

    /***
     * Удаляет все задачи по свойствам действия и направления
     */
    public final void removeTasks(AudioDevTask.Action action, int direction) {
        for (Iterator<AudioDevTask> i = m_taskList.iterator(); i.hasNext(); ) {
            AudioDevTask task = i.next();
            if (task.getAction() == action && task.getDirection() == direction) {
                i.remove();
            }
        }
    }

    /**
     * Проверка на соответствие типа задачи action
     *
     * @param action проверяемый тип задачи
     * @return голову списка задач или null если она не соответствует проверяемому type.
     */
    public final AudioDevTask popTask(AudioDevTask.Action action) {
        if (!m_taskList.isEmpty() && m_taskList.get(0).getAction() == action) {
            return popTask();
        }
        return null;
    }

    /**
     * Pre-increments, so the first chain after construction or clearTaskList is 1, and chain 0
     * holds tasks added before that.
     */
    public final int nextChain() {
        return ++m_chainNum;
    }

    /**
     * Планирует выполнение task в заданный момент времени.
     *
     * @param delay Момент времени по SystemClock.uptimeMillis()
     */
    private final void scheduleTask(Runnable task, long delay) {
        m_handler.postAtTime(task, this, delay);
    }

    /**
     * Отложенное выполнение завершения задания task
     *
     * @param delay Момент времени по SystemClock.uptimeMillis()
     */
    private final void setTimeoutState(AudioDevTask task, long delay) {
        // Marks the task as timing out and reuses its time field for the absolute deadline before
        // posting the TaskTimeout.
        task.stateTimeout();
        task.setTime(delay);
        scheduleTask(new TaskTimeout(task), delay);
    }

    /**
     * The nested classes are inner, not static, so the runnables can call the enclosing list's
     * private taskStart and taskTimeout.
     */
    public class RunDelayedBase {
        public final AudioDevTask task;

        public RunDelayedBase(AudioDevTask task) {
            this.task = task;
        }
    }

    /**
     * Выполнение задачи
     */
    public class RunDelayed extends RunDelayedBase implements Runnable {
        public RunDelayed(AudioDevTask task) {
            super(task);
        }

        @Override
        public void run() {
            // Runs on the looper thread; if the task was removed in the meantime, taskStart tries
            // the head instead.
            taskStart(task);
        }
    }

    /**
     * Обработчик При наступлении timeout таймера
     */
    public class TaskTimeout extends RunDelayedBase implements Runnable {
        public TaskTimeout(AudioDevTask a2dpTask) {
            super(a2dpTask);
        }

        @Override
        public void run() {
            taskTimeout(task);
        }
    }
}
