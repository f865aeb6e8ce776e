/*
 * Pairs a path into a raw provider message with the name a variable is published under and that
 * variable's data type; ProviderVariableMapper reads each path from an incoming message and builds
 * a Variable from the name and type.
 */
package com.belnenia.streamlink.provider.variables;

import com.belnenia.streamlink.variable.VariableDataType;

public class ProviderVariable {

	private String      providerPath;

	private String      variableName;

	private VariableDataType varDataType;

	/**
	 * Without an explicit type the variable is treated as STRING.
	 */
	public ProviderVariable(String providerPath, String variableName) {
		this.providerPath = providerPath;
		this.variableName = variableName;
		this.varDataType = VariableDataType.STRING;
	}

	public ProviderVariable(String providerPath, String variableName, VariableDataType dataType) {
		this.providerPath = providerPath;
		this.variableName = variableName;
		this.varDataType = dataType;
	}

	public String getProviderPath() {
		return providerPath;
	}

	public void setProviderPath(String providerPath) {
		this.providerPath = providerPath;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public VariableDataType getVarDataType() {
		return varDataType;
	}

	public void setVarDataType(VariableDataType varDataType) {
		this.varDataType = varDataType;
	}
}
