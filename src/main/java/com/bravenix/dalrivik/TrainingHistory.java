/*
 * Entity holding just a nullable Long id, which TrainingHistoryDao stores as the table's only
 * column.
 */
package com.bravenix.dalrivik;

/**
 * Entity mapped to table "TRAINING_HISTORY".
 */
public class TrainingHistory {

    private Long id;

    public TrainingHistory() {
    }

    public TrainingHistory(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
