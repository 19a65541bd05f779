/*
 * Throwable for a module output that failed a validator. It carries the validator class and the
 * ValidationResult that the validator returned.
 */
package com.dradario.custoppromos.exceptions;

import com.dradario.ValidationResult;
import com.dradario.custoppromos.ModuleOutputValidator;

public class ModuleOutputNotValidated extends Throwable {

    private final Class<? extends ModuleOutputValidator> validatorClass;
    private final ValidationResult resolvingType;

    public ModuleOutputNotValidated(Class<? extends ModuleOutputValidator> validatorClass,
                                    ValidationResult resolvingType) {
        // validatorClass must not be null, because its name is read to build the message.
        super("Output of module not validated with validator : " + validatorClass.getName());
        this.validatorClass = validatorClass;
        this.resolvingType = resolvingType;
    }

    public ValidationResult getResolvingType() {
        return resolvingType;
    }
}
