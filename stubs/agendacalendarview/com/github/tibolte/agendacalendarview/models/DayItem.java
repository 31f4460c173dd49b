// Stand-in for the agenda calendar library, which no registry here serves: only what Dashboard uses.
package com.github.tibolte.agendacalendarview.models;

/**
 * Empty here, while the library's DayItem carries its day's date.
 */
public class DayItem {
}
