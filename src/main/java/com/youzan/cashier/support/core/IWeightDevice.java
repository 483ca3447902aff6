/*
 * A scale whose observeWeight emits readings as Weight, an immutable value with its unit.
 */
package com.youzan.cashier.support.core;

import java.math.BigDecimal;

import rx.Observable;

/** A scale: emits each stable weight it reads. */
public interface IWeightDevice extends IDevice {

    Observable<Weight> observeWeight();

    /**
     * Grams are value times unit.getFactor(): 2 JIN gives 2 × 500 = 1000 g.
     */
    class Weight {
        private final BigDecimal value;
        private final WeightUnit unit;

        public Weight(BigDecimal value, WeightUnit unit) {
            this.value = value;
            this.unit = unit;
        }

        public BigDecimal getValue() {
            return value;
        }

        public WeightUnit getUnit() {
            return unit;
        }
    }
}
