package com.bosch.ptmt.measron.room;

import com.bosch.ptmt.measron.event.statemachine.StateMachineTrigger;
import com.bosch.ptmt.measron.statemachine.AbstractStateMachine;

/** Told when the room's outline changes between empty, open (with free ends) and closed. */
public interface RoomFreeEndListener {
    void setRoomFreeEndListener(StateMachineTrigger event, String oldState, String newState,
                                Class<? extends StateMachineTrigger> eventType);

    AbstractStateMachine getAbstractStateImplementation();

    void removeRoomDrawingRestriction(boolean isWallDeleted);
}
