/*
 * Result of the task-type list call: the BaseResponse status plus the parsed categories, an empty
 * list by default.
 */
package com.solberel.common.category;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CategoryListResponse extends BaseResponse {
    public List<Category> categories = new ArrayList<Category>();
}
