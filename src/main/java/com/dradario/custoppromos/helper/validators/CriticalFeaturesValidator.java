/*
 * Validator for features output that ignores both its arguments. It returns PROPAGATE_ERROR for
 * every output and every set of dependencies.
 */
package com.dradario.custoppromos.helper.validators;

import com.dradario.ValidationResult;
import com.dradario.custoppromos.ModuleOutputValidator;
import com.dradario.custoppromos.compat.modules.FeaturesProvider;
import com.dradario.custoppromos.features.FeaturesDependencies;

public class CriticalFeaturesValidator extends ModuleOutputValidator<FeaturesProvider, FeaturesDependencies> {

    @Override
    public ValidationResult validateOutput(FeaturesProvider output, FeaturesDependencies dependencies) {
        return ValidationResult.PROPAGATE_ERROR;
    }
}
