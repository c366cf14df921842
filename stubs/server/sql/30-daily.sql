-- Schema and seed data of the web service stand-in (stubs/server/webservice/WebService.java).
-- Daily activities: photo activities (CreateDailyFragment) and video activities
-- (CreateDailyVideoFragment), the students who viewed them and the notifications asked for.
-- media_one..three hold a photo activity's image names (under Teacher/activity_images/) or a video
-- activity's YouTube ids, "" where none was given.
CREATE TABLE daily_activities (
  eventid INT PRIMARY KEY, kind VARCHAR(10), event_title VARCHAR(200), description VARCHAR(1000),
  event_date VARCHAR(20), created_on VARCHAR(20), teacher_id VARCHAR(10), teacher_name VARCHAR(100),
  media_one VARCHAR(100), media_two VARCHAR(100), media_three VARCHAR(100));
INSERT INTO daily_activities VALUES
  (1, 'photo', 'Sports day', 'Races and relay on the school ground', '2026-11-14', '2026-11-14 16:00:00', '0', 'Admin', 'act1.png', 'act2.png', ''),
  (2, 'photo', 'Art and craft', 'Paper masks made by the First standard', '2026-11-20', '2026-11-20 13:30:00', '0', 'Admin', 'act3.png', '', ''),
  (3, 'video', 'Annual day rehearsal', 'Dance practice for the annual day', '2026-12-01', '2026-12-01 17:15:00', '0', 'Admin', 'dAnceRhs01x', '', ''),
  (4, 'video', 'Science fair', 'Working models by the Second standard', '2026-12-05', '2026-12-05 12:00:00', '0', 'Admin', 'sCiFair002y', 'sCiFair003z', '');

CREATE TABLE daily_activity_views (dailyactivity_id INT, stud_id VARCHAR(10));
INSERT INTO daily_activity_views VALUES (1, '1'), (1, '2'), (2, '3'), (2, '1'), (3, '2'), (3, '3'), (4, '1'), (4, '3');

CREATE TABLE daily_activity_notifications (event_title VARCHAR(200));
