package com.bosch.ptmt.measron.utils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.inject.Inject;

/**
 * Undo and redo stacks of entries. An entry, when executed, restores the state it captured and,
 * through the model's own setters, registers its inverse: while undoing, registrations land on the
 * redo stack; while redoing, on the undo stack. Entries registered between
 * {@link #beginUndoGrouping()} and {@link #endUndoGrouping()} are undone and redone together;
 * an entry registered outside a group forms a group of its own.
 */
public class UndoManager {

    /** An action that restores a captured state. */
    public interface IUndoEntry {
        void execute();

        /** The name of the change the entry undoes. */
        default String getActionName() {
            return "";
        }
    }

    /** Older name of an undo entry. */
    public interface UndoAction extends IUndoEntry {
    }

    /** Told whenever the stacks change (a group closed, an undo or a redo done, all cleared). */
    public interface UndoManagerDidCloseUndoGroupNotification {
        void didChangeUndoStack();
    }

    private final Deque<List<IUndoEntry>> undoStack = new ArrayDeque<>();
    private final Deque<List<IUndoEntry>> redoStack = new ArrayDeque<>();
    private final List<UndoManagerDidCloseUndoGroupNotification> listeners = new ArrayList<>();

    private List<IUndoEntry> openGroup;
    private int groupingLevel;
    private int disabledCount;
    private boolean undoing;
    private boolean redoing;

    /** Each screen that injects one keeps its own stacks. */
    @Inject
    public UndoManager() {
    }

    /**
     * Runs the runnable with registration disabled, then enables it again.
     */
    public static void executeWithoutUndoRegistration(UndoManager undoManager, Runnable runnable) {
        if (undoManager == null) {
            runnable.run();
            return;
        }
        undoManager.disableUndoRegistration();
        try {
            runnable.run();
        } finally {
            undoManager.enableUndoRegistration();
        }
    }

    public void registerDidCloseUndoGroupNotification(UndoManagerDidCloseUndoGroupNotification listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void beginUndoGrouping() {
        if (groupingLevel == 0) {
            openGroup = new ArrayList<>();
        }
        groupingLevel++;
    }

    public void endUndoGrouping() {
        if (groupingLevel == 0) {
            return;
        }
        groupingLevel--;
        if (groupingLevel == 0) {
            List<IUndoEntry> group = openGroup;
            openGroup = null;
            if (!group.isEmpty()) {
                pushGroup(group);
            }
            notifyListeners();
        }
    }

    /** Registers the entry that undoes the change about to be made. */
    public void registerUndoWithTarget(IUndoEntry entry) {
        if (!isUndoRegistrationEnabled() || entry == null) {
            return;
        }
        if (openGroup != null) {
            openGroup.add(entry);
        } else {
            List<IUndoEntry> group = new ArrayList<>();
            group.add(entry);
            pushGroup(group);
        }
    }

    public void prepareWithInvocationTarget(IUndoEntry entry) {
        registerUndoWithTarget(entry);
    }

    public void add(IUndoEntry entry) {
        registerUndoWithTarget(entry);
    }

    private void pushGroup(List<IUndoEntry> group) {
        if (undoing) {
            redoStack.push(group);
        } else {
            undoStack.push(group);
            if (!redoing) {
                redoStack.clear();
            }
        }
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    /** Undoes the last group; the inverse entries it registers form one redo group. */
    public void undo() {
        if (!canUndo()) {
            return;
        }
        List<IUndoEntry> group = undoStack.pop();
        undoing = true;
        try {
            runGroup(group);
        } finally {
            undoing = false;
        }
        notifyListeners();
    }

    /** Redoes the last undone group; the inverse entries it registers form one undo group. */
    public void redo() {
        if (!canRedo()) {
            return;
        }
        List<IUndoEntry> group = redoStack.pop();
        redoing = true;
        try {
            runGroup(group);
        } finally {
            redoing = false;
        }
        notifyListeners();
    }

    private void runGroup(List<IUndoEntry> group) {
        List<IUndoEntry> outerGroup = openGroup;
        int outerLevel = groupingLevel;
        List<IUndoEntry> inverse = new ArrayList<>();
        openGroup = inverse;
        groupingLevel = 1;
        try {
            // Last registered, first restored.
            for (int i = group.size() - 1; i >= 0; i--) {
                group.get(i).execute();
            }
        } finally {
            openGroup = outerGroup;
            groupingLevel = outerLevel;
            if (!inverse.isEmpty()) {
                pushGroup(inverse);
            }
        }
    }

    public void disableUndoRegistration() {
        disabledCount++;
    }

    public void enableUndoRegistration() {
        if (disabledCount > 0) {
            disabledCount--;
        }
    }

    public boolean isUndoRegistrationEnabled() {
        return disabledCount == 0;
    }

    public boolean isEnabled() {
        return isUndoRegistrationEnabled();
    }

    public void removeAllActions() {
        undoStack.clear();
        redoStack.clear();
        openGroup = null;
        groupingLevel = 0;
        notifyListeners();
    }

    private void notifyListeners() {
        for (UndoManagerDidCloseUndoGroupNotification listener : new ArrayList<>(listeners)) {
            listener.didChangeUndoStack();
        }
    }
}
