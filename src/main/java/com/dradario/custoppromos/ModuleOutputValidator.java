/*
 * Base for checks that rate a module's output against its dependencies, giving a ValidationResult.
 */
package com.dradario.custoppromos;

import com.dradario.ValidationResult;

public abstract class ModuleOutputValidator<O, D> {

    public abstract ValidationResult validateOutput(O output, D dependencies);
};
