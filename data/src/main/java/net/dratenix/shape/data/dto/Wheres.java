package net.dratenix.shape.data.dto;

import java.util.LinkedHashMap;

import net.dratenix.shape.data.api.IWheresMap;

// Keeps the conditions in the order they were put: values are bound in key order.
public class Wheres extends LinkedHashMap<String, String> implements IWheresMap
{
	private static final long serialVersionUID = 1L;
}
