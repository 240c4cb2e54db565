// Part of the backend stand-in (see Backend.kt): what the user does to cloud phones and groups from the home list,
// the batch screen and group management: restart, factory reset, new phone / change model, rename, replace, and
// adding, renaming, deleting groups and moving phones between them. Each changes the phones and groups of
// PhoneApi.kt, so the next list shows the result.
package backend

import java.util.WeakHashMap

private val phoneCommands = WeakHashMap<Phone, ArrayList<String>>()
private val phoneModels = WeakHashMap<Phone, PhoneActionApi.Model>()

/** The commands a phone has run, oldest first ("reboot", "reset", "newPad", "change"): a copy, which a test may
 * read while a request runs. */
val Phone.commands: List<String> get() = synchronized(phoneCommands) { phoneCommands[this]?.toList() ?: emptyList() }

private fun Phone.addCommand(command: String) = synchronized(phoneCommands) { phoneCommands.getOrPut(this) { ArrayList() }.add(command) }

/** The model a new phone / change of model gave the phone; null while it has its first one. */
var Phone.model: PhoneActionApi.Model?
    get() = synchronized(phoneModels) { phoneModels[this] }
    set(value) { synchronized(phoneModels) { phoneModels[this] = value } }

object PhoneActionApi {
    /** A phone model the stand-in's phones can take: brand, model code, and the label the app shows. */
    class Model(val brand: String, val model: String, val label: String)

    /** The phone models offered when the user picks one (phoneModelList) or lets the backend pick. */
    val models = listOf(
        Model("Xiaomi", "2211133C", "Xiaomi 13"), Model("Xiaomi", "M2012K11AC", "Redmi K40"),
        Model("HUAWEI", "NOH-AN00", "HUAWEI Mate 40 Pro"), Model("OPPO", "PEEM00", "OPPO Find X3"),
        Model("vivo", "V2049A", "vivo X60"), Model("samsung", "SM-G9910", "Galaxy S21")
    )
    /** The tablets a new phone takes when the user asks for a PAD. */
    val pads = listOf(Model("Xiaomi", "21051182C", "Xiaomi Pad 5"), Model("HUAWEI", "MRX-W09", "MatePad Pro"))

    fun install(backend: Backend) = with(backend) {
        // A restart or reset runs on the phone at once: its last screenshot no longer stands.
        route("POST", "api/app/command/reboot") { request -> command(request, "reboot") }
        route("POST", "api/app/command/reset") { request -> command(request, "reset") }
        route("GET", "api/admin/app/instance/phoneModelList") { request ->
            request.user()
            mapOf("modelList" to models.map { mapOf("model" to it.model, "brand" to it.brand, "label" to it.label) })
        }
        // A new phone: flag 1 a PAD, 2 a model the backend picks, 3 the brand and model the user chose.
        route("POST", "api/app/command/newPad") { request ->
            val body = request.json().asJsonObject
            val phones = body["ids"].asJsonArray.map { ownPhone(request.user(), it.asLong) }
            val model = when (body["flag"]?.asInt) {
                1 -> pads.random()
                3 -> models.firstOrNull { it.brand == body.text("brand") && it.model == body.text("model") }
                    ?: throw Refused("机型不存在")
                else -> models.random()
            }
            phones.forEach {
                it.model = model
                it.screenshot = null
                it.addCommand("newPad")
            }
            null
        }
        route("POST", "api/app/instance/update") { request ->
            val body = request.json().asJsonObject
            ownPhone(request.user(), body["id"].asLong).name = name(body.text("instanceName"))
            null
        }
        route("POST", "api/app/instance/rename") { request ->
            val body = request.json().asJsonObject
            val name = name(body.text("newName"))
            body["instanceIds"].asJsonArray.map { ownPhone(request.user(), it.asLong) }.forEach { it.name = name }
            null
        }
        // A replacement is another instance under the same phone: a new instance code; copy=true keeps its data.
        route("POST", "api/app/instance/change/V2/{id}") { request ->
            val phone = ownPhone(request.user(), request.params["id"]!!.toLong())
            phone.instanceCode = phone.instanceCode.take(2) + "%08d".format(phone.id) + "R" + (phone.commands.count { it == "change" } + 1)
            if (request.query["copy"] != "true") phone.screenshot = null
            phone.addCommand("change")
            null
        }
        route("POST", "api/app/group/add") { request ->
            val user = request.user()
            addGroup(user, groupName(user, request.json().asJsonObject.text("groupName"), null))
            null
        }
        route("POST", "api/app/group/update") { request ->
            val user = request.user()
            val body = request.json().asJsonObject
            if (body["groupId"].asInt == 0) throw Refused("默认分组不可修改名称")
            val group = groupOf(user, body["groupId"].asInt)
            group.name = groupName(user, body.text("groupName"), group)
            null
        }
        // The phones of a deleted group go back to the default group.
        route("POST", "api/app/group/delete") { request ->
            val user = request.user()
            val groupId = request.json().asJsonObject["groupId"].asInt
            if (groupId == 0) throw Refused("默认分组不可删除")
            val group = groupOf(user, groupId)
            phones.filter { it.user == user && it.groupId == group.id }.forEach { it.groupId = 0 }
            groups.remove(group)
            null
        }
        route("POST", "api/app/group/move/instance") { request ->
            val user = request.user()
            val body = request.json().asJsonObject
            val groupId = body["groupId"].asInt
            if (groupId != 0) groupOf(user, groupId)
            val moved = body["instanceIds"].asJsonArray.map { ownPhone(user, it.asLong) }
            if (moved.any { it.groupId == groupId }) throw Refused("云手机已在该分组中")
            moved.forEach { it.groupId = groupId }
            null
        }
    }

    private fun Backend.command(request: Request, command: String): Any? {
        val user = request.user()
        request.json().asJsonObject["instanceCodes"].asJsonArray.map { ownPhone(user, it.asString) }.forEach {
            it.screenshot = null
            it.addCommand(command)
        }
        return null
    }

    private fun Backend.groupOf(user: User, id: Int) =
        groups.firstOrNull { it.user == user && it.id == id } ?: throw Refused("分组不存在")

    /** A group name the user has no other group under (the default group's name included). */
    private fun Backend.groupName(user: User, name: String?, group: Group?): String {
        val groupName = name(name)
        if (groupName == PhoneApi.DEFAULT_GROUP || groups.any { it.user == user && it != group && it.name == groupName }) {
            throw Refused("分组名称已存在")
        }
        return groupName
    }

    private fun name(name: String?) = name?.takeUnless { it.isBlank() } ?: throw Refused("名称不能为空")
}
